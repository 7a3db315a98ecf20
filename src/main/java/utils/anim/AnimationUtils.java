/*
 * Loads the fade-in and fade-out animation resources, a new Animation object on each call.
 */
package utils.anim;

import android.content.Context;
import android.view.animation.Animation;

import com.melvitix.theholybible.R;

public class AnimationUtils {

    public static Animation getShowAnimation(Context context) {
        // A separate object per call keeps callers from sharing one animation's state.
        return android.view.animation.AnimationUtils.loadAnimation(context, R.anim.fade_in);
    }

    public static Animation getHideAnimation(Context context) {
        return android.view.animation.AnimationUtils.loadAnimation(context, R.anim.fade_out);
    }
}
