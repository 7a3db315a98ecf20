package android.support.v7.app;

import android.app.ActionBar;

/**
 * Stand-in for the support library's ActionBar (obfuscated as a): hands on to the platform's ActionBar.
 */
public class a {

    private final ActionBar actionBar;

    a(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    /** Display home as up. */
    public void a(boolean showHomeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    /** Home button enabled. */
    public void c(boolean enabled) {
        actionBar.setHomeButtonEnabled(enabled);
    }

    /** Show title. */
    public void b(boolean showTitle) {
        actionBar.setDisplayShowTitleEnabled(showTitle);
    }

    /** Title. */
    public void a(int resId) {
        actionBar.setTitle(resId);
    }

    /** Subtitle. */
    public void b(int resId) {
        actionBar.setSubtitle(resId);
    }
}
