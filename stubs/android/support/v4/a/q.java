package android.support.v4.a;

import android.app.Fragment;
import android.app.FragmentManager;

/**
 * Stand-in for the support library's FragmentManager (obfuscated as q): hands on to the platform's
 * FragmentManager.
 */
public class q {

    private final FragmentManager manager;

    public q(FragmentManager manager) {
        this.manager = manager;
    }

    /** Back stack entry count. */
    public int d() {
        return manager.getBackStackEntryCount();
    }

    /** Finds a fragment by tag. */
    public Fragment a(String tag) {
        return manager.findFragmentByTag(tag);
    }

    /** Pops the back stack. */
    public void b() {
        manager.popBackStack();
    }

    /** Adds a back stack listener. */
    public void a(b listener) {
        manager.addOnBackStackChangedListener(listener::a);
    }

    /** OnBackStackChangedListener. */
    public interface b {
        void a();
    }
}
