package com.appbrain;

/**
 * Stand-in for the AppBrain ad ids (obfuscated as a_2). Ads are not rebuilt.
 */
public class a_2 {

    public static final a_2 e = new a_2();
}
