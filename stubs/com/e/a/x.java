package com.e.a;

import android.widget.ImageView;

import com.squareup.picasso.RequestCreator;

/**
 * Stand-in for the obfuscated name of Picasso's RequestCreator: hands on to the real one.
 */
public class x {

    private final RequestCreator request;

    x(RequestCreator request) {
        this.request = request;
    }

    /** Resize. */
    public x b(int width, int height) {
        request.resize(width, height);
        return this;
    }

    /** Center crop. */
    public x b() {
        request.centerCrop();
        return this;
    }

    /** Into the image view. */
    public void a(ImageView target) {
        request.into(target);
    }
}
