package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the support library's DrawerLayout, whose members are obfuscated: a content child and
 * drawer children, the ones with a layout_gravity. A closed drawer is gone, an open one shows over the
 * content.
 */
public class DrawerLayout extends FrameLayout {

    public DrawerLayout(Context context) {
        super(context);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        b();
    }

    private boolean isDrawer(View child, int gravity) {
        int childGravity = ((LayoutParams) child.getLayoutParams()).gravity;
        if (childGravity == LayoutParams.UNSPECIFIED_GRAVITY)
            return false;
        int direction = getLayoutDirection();
        return gravity == 0 || (Gravity.getAbsoluteGravity(childGravity, direction) & Gravity.HORIZONTAL_GRAVITY_MASK)
                == (Gravity.getAbsoluteGravity(gravity, direction) & Gravity.HORIZONTAL_GRAVITY_MASK);
    }

    private void setDrawerVisibility(int gravity, int visibility) {
        for (int i = 0; i < getChildCount(); i++) {
            if (isDrawer(getChildAt(i), gravity))
                getChildAt(i).setVisibility(visibility);
        }
    }

    /** Closes all drawers. */
    public void b() {
        setDrawerVisibility(0, GONE);
    }

    /** Closes the drawer at the gravity. */
    public void f(int gravity) {
        setDrawerVisibility(gravity, GONE);
    }

    /** Opens the drawer at the gravity. */
    public void h(int gravity) {
        setDrawerVisibility(gravity, VISIBLE);
    }

    /** Whether the drawer at the gravity is open. */
    public boolean g(int gravity) {
        for (int i = 0; i < getChildCount(); i++) {
            if (isDrawer(getChildAt(i), gravity) && getChildAt(i).getVisibility() == VISIBLE)
                return true;
        }
        return false;
    }
}
