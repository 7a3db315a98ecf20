package android.support.v7.app;

import android.app.Activity;
import android.support.v4.a.q;
import android.support.v7.widget.Toolbar;

/**
 * Stand-in for the support library's AppCompatActivity (obfuscated as e), on the platform's Activity.
 */
public class e extends Activity {

    /** Sets the toolbar as the action bar. */
    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** The action bar. */
    public a f() {
        return new a(getActionBar());
    }

    /** The fragment manager. */
    public q e() {
        return new q(getFragmentManager());
    }

    /** Invalidates the options menu. */
    public void c() {
        invalidateOptionsMenu();
    }
}
