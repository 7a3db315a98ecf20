/*
 * Tests the DailyVerse widget and its set-up screen, Activity_Widget. The set-up screen reads and
 * writes the widget type in Preferences and returns the widget id as its result. The widget tests
 * let the shadow AppWidgetManager create widgets and render their current RemoteViews with
 * getViewFor, then click the rendered reload and open buttons. The verse a widget shows comes from
 * the Bible database, so tests that expect a verse call Launch.splash(null) first to install it.
 */
package com.melvitix.theholybible.appwidget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.melvitix.theholybible.Launch;
import com.melvitix.theholybible.R;
import com.melvitix.theholybible.activities.Activity_Main;
import com.melvitix.theholybible.activities.Activity_Widget;
import com.melvitix.theholybible.helpers.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAppWidgetManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetTest.WidgetHost.class)
public class WidgetTest {

    /** The host's part: an update by provider redraws each of its widgets. */
    @Implements(AppWidgetManager.class)
    public static class WidgetHost extends ShadowAppWidgetManager {
        /**
         * Spreads an update sent for a whole provider to each widget id the shadow holds for that
         * provider, so views pushed by component name reach what getViewFor renders.
         */
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the manager the widget code uses; with WidgetHost in the config, it is that
     * subclass at run time.
     */
    private final ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(context));

    /**
     * Runs the full create-to-resume cycle; the activity may already be finishing when this
     * returns, as it is with a missing id.
     */
    private Activity_Widget setUp(Intent intent) {
        return Robolectric.buildActivity(Activity_Widget.class, intent).setup().get();
    }

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    @Test
    public void setUpShowsTheStoredTypeAndAcceptSavesThePickedOne() {
        // Stored type 3 must preselect radio_3. Picking radio_1 and then Accept must store 1 and
        // return RESULT_OK with the same id, 7.
        Preferences.setWidgetType(context, 3);
        Activity_Widget setup = setUp(new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7));
        assertTrue(((RadioButton) setup.findViewById(R.id.radio_3)).isChecked());
        setup.findViewById(R.id.radio_1).performClick();
        setup.findViewById(R.id.accept).performClick();
        assertEquals(1, Preferences.getWidgetType(context));
        assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());
        assertEquals(7, shadowOf(setup).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        assertTrue(setup.isFinishing());
    }

    @Test
    public void upOrAMissingIdLeavesTheSetUpCancelled() {
        Activity_Widget setup = setUp(new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7));
        // The home item stands for the Up arrow, and leaving that way gives RESULT_CANCELED. An
        // intent with no widget id must end the screen at once, also cancelled.
        setup.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(setup.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(setup).getResultCode());

        setup = setUp(new Intent());
        assertTrue(setup.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(setup).getResultCode());
    }

    @Test
    public void anUpdateShowsAVerseOfTheChosenTypeOrWithoutTheBibleAnError() {
        // No Bible is installed yet, so the first update shows the error subtitle and text, but
        // the image is set anyway.
        View widget = host.getViewFor(host.createWidget(DailyVerse.class, R.layout.app_widget__random_verse));
        assertEquals(context.getString(R.string.Widget_Subtitle_Error), text(widget, R.id.widget_subtitle));
        assertEquals(context.getString(R.string.Widget_Content_Error), text(widget, R.id.widget_text));
        assertNotNull(((ImageView) widget.findViewById(R.id.image)).getDrawable());

        Launch.splash(null);
        Preferences.setWidgetType(context, 2);
        // After the install, type 2 gives a John 1 reference (verse 1 to 5), quoted text and the
        // new_testament colour.
        widget = host.getViewFor(host.createWidget(DailyVerse.class, R.layout.app_widget__random_verse));
        assertTrue(text(widget, R.id.widget_subtitle), text(widget, R.id.widget_subtitle).matches("John:1:[1-5]"));
        assertTrue(text(widget, R.id.widget_text).startsWith("\""));
        assertEquals(context.getColor(R.color.new_testament),
                ((ColorDrawable) ((ImageView) widget.findViewById(R.id.widget_color)).getDrawable()).getColor());
        assertNotNull(((ImageView) widget.findViewById(R.id.image)).getDrawable());
    }

    @Test
    public void reloadLoadsANewVerseAndOpenShowsItOnTheHomePage() {
        Launch.splash(null);
        Preferences.setWidgetType(context, 4);
        int id = host.createWidget(DailyVerse.class, R.layout.app_widget__random_verse);
        // Type 4 gives a Proverbs 3 verse.
        assertTrue(text(host.getViewFor(id), R.id.widget_subtitle).startsWith("Proverbs:3:"));

        Preferences.setWidgetType(context, 3);
        Preferences.setWidgetRefresh(context, 4);
        // The type is changed before the reload click, so the reload must read the stored type
        // again, and the new reference is from Psalms 23. Launch.idle(100) lets the reload's
        // update run before the view is rendered again.
        host.getViewFor(id).findViewById(R.id.widget_reload).performClick();
        Launch.idle(100);
        String reference = text(host.getViewFor(id), R.id.widget_subtitle);
        assertTrue(reference, reference.startsWith("Psalms:23:"));

        host.getViewFor(id).findViewById(R.id.widget_open).performClick();
        // The open click starts an activity on the application, which is recorded rather than run.
        // That intent goes through Launch.splash, and the resulting intent builds the main screen.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity_Main main = Robolectric.buildActivity(Activity_Main.class, Launch.splash(open)).setup().get();
        main.getSupportFragmentManager().executePendingTransactions();
        ListView home = (ListView) main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        TextView verse = (TextView) home.getAdapter().getView(0, null, home);
        // The home list's first row must show the same verse. For example, a reference of
        // Psalms:23:4 requires a row starting with "Psalms 23:4 ".
        assertTrue(verse.getText().toString().startsWith("Psalms 23:" + reference.substring("Psalms:23:".length()) + " "));
    }
}
