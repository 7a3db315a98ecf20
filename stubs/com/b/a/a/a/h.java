package com.b.a.a.a;

/**
 * Stand-in for an in-app billing library's transaction details (obfuscated as h).
 */
public class h {
}
