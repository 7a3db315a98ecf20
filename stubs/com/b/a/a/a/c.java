package com.b.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for an in-app billing library's processor (obfuscated as c). No billing service is rebuilt:
 * it answers unpaid. It initialises as a store would, owns nothing, and a purchase reports a billing
 * error. Only a test's own call delivers a purchase result, through the activity result it handles. It
 * checks and needs no key.
 */
public class c {

    /** The request code of a purchase's activity result. */
    public static final int PURCHASE_REQUEST = 32459;
    /** The billing error that a purchase reports: no store is here. */
    public static final int BILLING_UNAVAILABLE = 3;
    /** Whether a billing service is there; only a test sets it. */
    public static boolean serviceAvailable = true;

    private final b handler;
    private final Set<String> owned = new HashSet<>();
    private boolean initialized;

    public c(Context context, String licenseKey, b handler) {
        this.handler = handler;
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = true;
            handler.f_();
            handler.e_();
        });
    }

    /** Whether the billing service is available. */
    public static boolean a(Context context) {
        return serviceAvailable;
    }

    /** Whether the product is purchased. */
    public boolean a(String productId) {
        return owned.contains(productId);
    }

    /** Consumes the product. */
    public boolean c(String productId) {
        return owned.remove(productId);
    }

    /** Releases the service. */
    public void c() {
        initialized = false;
    }

    /** Whether it is initialised. */
    public boolean d() {
        return initialized;
    }

    /** Purchases the product: without a store it reports a billing error. */
    public boolean a(Activity activity, String productId) {
        // The activity is unused and no purchase screen opens, unlike a store's purchase flow; the
        // error callback runs before this returns.
        handler.a(BILLING_UNAVAILABLE, null);
        return false;
    }

    /** Handles a purchase's activity result, whose extra "productId" names the product bought. */
    public boolean a(int requestCode, int resultCode, Intent data) {
        if (requestCode != PURCHASE_REQUEST)
            return false;
        if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("productId") != null) {
            String productId = data.getStringExtra("productId");
            owned.add(productId);
            handler.a(productId, new h());
        } else {
            handler.a(resultCode, null);
        }
        return true;
    }

    /** The billing handler. */
    public interface b {
        /** Billing error. */
        void a(int errorCode, Throwable error);

        /** Product purchased. */
        void a(String productId, h details);

        /** Billing initialised. */
        void e_();

        /** Purchase history restored. */
        void f_();
    }
}
