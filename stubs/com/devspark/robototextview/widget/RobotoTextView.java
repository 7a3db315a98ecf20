package com.devspark.robototextview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the Roboto text view library's RobotoTextView: a plain TextView (the served one is
 * built on AppCompat, which is not here).
 */
public class RobotoTextView extends TextView {

    public RobotoTextView(Context context) {
        super(context);
    }

    /**
     * Typeface attributes in attrs are left unread here, unlike the library's RobotoTextView,
     * which sets its Roboto typeface from them.
     */
    public RobotoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
