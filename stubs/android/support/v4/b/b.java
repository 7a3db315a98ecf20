package android.support.v4.b;

import android.content.ComponentName;
import android.content.Intent;

/**
 * Stand-in for the support library's IntentCompat (obfuscated as b).
 */
public class b {

    /** An intent that restarts the task at the given component. */
    public static Intent a(ComponentName component) {
        return Intent.makeRestartActivityTask(component);
    }
}
