/*
 * Robolectric tests of Activity_Main, each launching through the splash via Launch.main. The
 * helpers open the drawer, click views, read the latest toast, flush fragment transactions and
 * check the drawer state. Together they cover menu navigation, back and up handling, the banner
 * and header picture, billing results, restoring the stored page, and the launch count that shows
 * the rating dialog. One test sets c.serviceAvailable to false, and an @After method sets it back
 * so later tests start from true.
 */
package com.melvitix.theholybible.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.b.a.a.a.c;
import com.melvitix.theholybible.Launch;
import com.melvitix.theholybible.R;
import com.melvitix.theholybible.fragments.Fragment_App;
import com.melvitix.theholybible.fragments.Fragment_Bookmarks;
import com.melvitix.theholybible.fragments.Fragment_Books;
import com.melvitix.theholybible.fragments.Fragment_Explore;
import com.melvitix.theholybible.fragments.Fragment_Home;
import com.melvitix.theholybible.fragments.Fragment_Settings;
import com.melvitix.theholybible.helpers.Preferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {

    /**
     * Kept so the rating test can cycle the same activity through its lifecycle.
     */
    private ActivityController<Activity_Main> controller;
    private Activity_Main main;

    /**
     * Each call builds a new splash and a new main screen, replacing the fields.
     */
    private void start() {
        controller = Launch.main();
        main = controller.get();
    }

    @After
    public void billingBack() {
        // The field is static, so it would otherwise carry over into later tests.
        c.serviceAvailable = true;
    }

    private Fragment page() {
        // commit() only schedules the transaction, so it is run here before the frame is read.
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Simulates the toolbar's home button.
     */
    private void up() {
        main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
    }

    private String click(int id) {
        main.findViewById(id).performClick();
        Launch.idle(100);
        // Returns the newest toast so far, which may come from an earlier click, or null if none
        // has been shown.
        return ShadowToast.getTextOfLatestToast();
    }

    private boolean drawerOpen() {
        // The drawer slides on the frames that the screen draws.
        Launch.idle(500);
        View root = main.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        // A zero idle runs whatever the draw posted, so the drawer's state is current when read.
        Launch.idle(0);
        return main.getDrawerLayout().isDrawerOpen(Gravity.START);
    }

    @Test
    public void eachMenuEntryChecksItselfClosesTheDrawerAndShowsItsPage() {
        start();
        int[] entries = {R.id.radio_explore, R.id.radio_home, R.id.radio_books, R.id.radio_bookmarks,
                R.id.radio_settings, R.id.radio_app};
        Class<?>[] pages = {Fragment_Explore.class, Fragment_Home.class, Fragment_Books.class,
                Fragment_Bookmarks.class, Fragment_Settings.class, Fragment_App.class};
        // For every entry: open the drawer, click the entry, then check that it is checked, the
        // drawer has closed and the matching page is shown.
        for (int i = 0; i < entries.length; i++) {
            up();
            assertTrue(drawerOpen());
            click(entries[i]);
            assertTrue(((RadioButton) main.findViewById(entries[i])).isChecked());
            assertFalse(drawerOpen());
            assertEquals(pages[i], page().getClass());
        }
        // Clicked without opening the drawer first; the list is counted on the page that appears.
        click(R.id.radio_books);
        // Genesis 1, Psalms 23, Proverbs 3, John 1
        assertEquals(4, ((ListView) page().getView()).getCount());
    }

    @Test
    public void backClosesTheDrawerThenReturnsHomeThenLeaves() {
        start();
        click(R.id.radio_books);
        up();
        assertTrue(drawerOpen());
        // The first back only closes the drawer and leaves the activity running.
        main.onBackPressed();
        assertFalse(drawerOpen());
        assertFalse(main.isFinishing());
        // The second back leaves Books for Home and checks the home entry.
        main.onBackPressed();
        assertEquals(Fragment_Home.class, page().getClass());
        assertTrue(((RadioButton) main.findViewById(R.id.radio_home)).isChecked());
        // From Home, back finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void upPopsAPushedPageAndTheIconFollowsTheBackStack() {
        start();
        // Unlike openSection, this page is added to the back stack.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new Fragment_Books())
                .addToBackStack(null).commit();
        page();
        Launch.idle(500);
        // A progress of 1 means the icon shows the arrow while a page is pushed; it returns to 0
        // once the stack is popped.
        assertEquals(1, ((DrawerArrowDrawable) main.getToolbar().getNavigationIcon()).getProgress(), 0);
        up();
        assertEquals(Fragment_Home.class, page().getClass());
        assertFalse(drawerOpen());
        Launch.idle(500);
        assertEquals(0, ((DrawerArrowDrawable) main.getToolbar().getNavigationIcon()).getProgress(), 0);
        // With an empty stack, up toggles the drawer: first open, then closed.
        up();
        assertTrue(drawerOpen());
        up();
        assertFalse(drawerOpen());
    }

    @Test
    public void theBannerShowsOnceItsAdLoadsAndTheMenuHeaderItsPicture() throws InterruptedException {
        start();
        // The banner must be visible as soon as the screen starts.
        assertEquals(View.VISIBLE, main.findViewById(R.id.Banner).getVisibility());
        // The header picture loads on other threads, so the test waits and then runs their results
        // on the main looper.
        Thread.sleep(1000);
        Launch.idle(1000);
        assertNotNull(((ImageView) main.findViewById(R.id.imageHeader)).getDrawable());
    }

    @Test
    public void goProUnpaidGivesTheBillingErrorOrWithoutBillingTheDisabledToast() {
        start();
        // Without a purchase, the pro entry gives Toast_Billing_Error and pro stays locked.
        assertEquals(main.getString(R.string.Toast_Billing_Error), click(R.id.radio_pro));
        assertFalse(main.isProUnlocked());

        // Set before a fresh start, so the new screen gives Toast_Billing_Disabled instead.
        c.serviceAvailable = false;
        start();
        assertEquals(main.getString(R.string.Toast_Billing_Disabled), click(R.id.radio_pro));
    }

    @Test
    public void aProPurchaseUnlocksAndADonationIsConsumedAndThanked() {
        start();
        // Delivers a successful result with product id "pro_version", then idles 3400 ms before
        // checking the views.
        main.onActivityResult(c.PURCHASE_REQUEST, Activity.RESULT_OK, new Intent().putExtra("productId", "pro_version"));
        Launch.idle(3400);
        assertTrue(main.isProUnlocked());
        assertEquals(main.getString(R.string.Ads_Thanks),
                ((TextView) main.findViewById(R.id.banner_text)).getText().toString());
        // Once pro is unlocked, the banner, the pro entry, the pro view and the menu button are
        // all gone.
        assertEquals(View.GONE, main.findViewById(R.id.Banner).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.radio_pro).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.proView).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.menufab).getVisibility());

        // Child 1 of the About layout is the donate button; child 0 is the version text.
        click(R.id.radio_app);
        ((ViewGroup) page().getView()).getChildAt(1).performClick();
        assertEquals(main.getString(R.string.Toast_Billing_Error), ShadowToast.getTextOfLatestToast());
        // A "donation" result shows the thanks toast, and afterwards a("donation") returns false.
        main.onActivityResult(c.PURCHASE_REQUEST, Activity.RESULT_OK, new Intent().putExtra("productId", "donation"));
        assertEquals(main.getString(R.string.Toast_Donate_Thanks), ShadowToast.getTextOfLatestToast());
        assertFalse(main.getBillingProcessor().a("donation"));
    }

    @Test
    public void aStoredLastPageOpensExplore() {
        // The splash runs once before the stored page is set and the screen is started.
        Launch.splash(null);
        // A stored page of 3 is expected to open Explore and to be reset to 0.
        Preferences.setLastPage(RuntimeEnvironment.getApplication(), 3);
        start();
        assertEquals(Fragment_Explore.class, page().getClass());
        assertTrue(((RadioButton) main.findViewById(R.id.radio_explore)).isChecked());
        assertEquals(0, Preferences.getLastPage(main));
    }

    @Test
    public void theRatingDialogAppearsOnTheFifthLaunchAndNotBefore() {
        start();
        // Each pause, stop, restart and resume counts as one more launch. No dialog may exist
        // after launches one to four; after the fifth, it must be showing.
        for (int launch = 2; launch <= 5; launch++) {
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
            controller.pause().stop().restart().resume();
        }
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
