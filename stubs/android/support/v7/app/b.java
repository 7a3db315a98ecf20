package android.support.v7.app;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

/**
 * Stand-in for the support library's ActionBarDrawerToggle (obfuscated as b): the action bar's home
 * indicator is a menu icon that turns into an arrow with the slide offset (its level, 0 to 10000), and
 * the home item opens or closes the drawer.
 */
public class b {

    private final Activity activity;
    private final DrawerLayout drawerLayout;
    private final Arrow arrow = new Arrow();
    private boolean indicatorEnabled = true;

    public b(Activity activity, DrawerLayout drawerLayout, int openDescription, int closeDescription) {
        this.activity = activity;
        this.drawerLayout = drawerLayout;
    }

    /** Drawer indicator enabled. */
    public void a(boolean enabled) {
        indicatorEnabled = enabled;
        activity.getActionBar().setHomeAsUpIndicator(enabled ? arrow : null);
    }

    /** Drawer slide offset: 0 shows the menu icon, 1 the arrow. */
    public void a(View drawerView, float slideOffset) {
        arrow.setLevel(Math.round(slideOffset * 10000));
    }

    /** Configuration changed. */
    public void a(Configuration newConfig) {
        a();
    }

    /** The home item toggles the drawer. */
    public boolean a(MenuItem item) {
        if (item == null || item.getItemId() != android.R.id.home || !indicatorEnabled)
            return false;
        if (drawerLayout.g(Gravity.START))
            drawerLayout.f(Gravity.START);
        else
            drawerLayout.h(Gravity.START);
        return true;
    }

    /** Syncs the indicator with the drawer's state. */
    public void a() {
        a(drawerLayout, drawerLayout.g(Gravity.START) ? 1 : 0);
        a(indicatorEnabled);
    }

    /** Three bars; the outer two fold into an arrow's head as the level grows. */
    private static class Arrow extends Drawable {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int size = Math.round(24 * Resources.getSystem().getDisplayMetrics().density);

        Arrow() {
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(size / 10f);
        }

        @Override
        public void draw(Canvas canvas) {
            float p = getLevel() / 10000f;
            float cx = getBounds().exactCenterX();
            float cy = getBounds().exactCenterY();
            float w = getBounds().width() / 3f;
            canvas.drawLine(cx - w, cy, cx + w, cy, paint);
            for (int side = -1; side <= 1; side += 2) {
                float bar = side * 0.6f * w * (1 - p);
                canvas.drawLine(cx - w, cy + bar, cx + w * (1 - p), cy + bar + side * w * p, paint);
            }
        }

        @Override
        protected boolean onLevelChange(int level) {
            invalidateSelf();
            return true;
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
