package com.devspark.robototextview.b;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Stand-in for the Roboto text view library's typeface manager (obfuscated as b): Roboto is the
 * platform's sans-serif.
 */
public class b {

    /** The typeface for a value: 4 regular, 5 italic. */
    public static Typeface a(Context context, int typefaceValue) {
        return Typeface.create("sans-serif", typefaceValue == 5 ? Typeface.ITALIC : Typeface.NORMAL);
    }
}
