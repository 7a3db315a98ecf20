package com.e.a;

import android.content.Context;

import com.squareup.picasso.Picasso;

/**
 * Stand-in for the obfuscated name of Picasso: hands on to the real Picasso.
 */
public class t {

    private final Picasso picasso;

    private t(Picasso picasso) {
        this.picasso = picasso;
    }

    /** Picasso.with. */
    public static t a(Context context) {
        return new t(Picasso.with(context));
    }

    /** Loads a resource. */
    public x a(int resourceId) {
        return new x(picasso.load(resourceId));
    }
}
