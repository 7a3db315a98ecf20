package com.devspark.robototextview.b;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Stand-in for the Roboto text view library's typeface utilities (obfuscated as a_2).
 */
public class a_2 {

    /** Applies the typeface to the text view. */
    public static void a(TextView textView, Typeface typeface) {
        textView.setPaintFlags(textView.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        textView.setTypeface(typeface);
    }
}
