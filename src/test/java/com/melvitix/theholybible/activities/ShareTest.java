/*
 * Drives Activity_Share the way a reader reaches it: open() goes through the main screen's Books
 * page to Genesis 1 and builds the activity that screen started. Each test then picks verse rows,
 * fires menu actions by title, clicks background buttons or the share button, and checks the
 * outcome through the clipboard, toasts, the header bitmap and started intents. Every helper reads
 * the share field, so open() must run first in each test. Native graphics mode means the header
 * bitmaps are really drawn, so comparing two of them with sameAs is meaningful.
 */
package com.melvitix.theholybible.activities;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.melnykov.fab.FloatingActionButton;
import com.melvitix.theholybible.Launch;
import com.melvitix.theholybible.R;
import com.melvitix.theholybible.helpers.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {

    /**
     * Verses 1 to 4 of Genesis 1, zero-based: verse n is GENESIS_1[n - 1]. In these tests a pick
     * position equals the verse number, so pick(2) selects the verse whose text is GENESIS_1[1].
     */
    private static final String[] GENESIS_1 = {"In the beginning God created the heaven and the earth.",
            "And the earth was without form, and void; and darkness was upon the face of the deep. And the Spirit of God moved upon the face of the waters.",
            "And God said, Let there be light: and there was light.",
            "And God saw the light, that it was good: and God divided the light from the darkness."};

    /**
     * Kept beside share so a test can recreate the activity; after recreate() share must be read
     * from it again, because the old instance is replaced.
     */
    private ActivityController<Activity_Share> controller;
    private Activity_Share share;

    /** Opens Genesis 1 from the Books page, as a user does. */
    private void open() {
        Activity_Main main = Launch.main().get();
        main.findViewById(R.id.radio_books).performClick();
        // Runs the fragment change that the radio click scheduled, so the lookup below finds the
        // Books list in content_frame.
        main.getSupportFragmentManager().executePendingTransactions();
        ListView chapters = (ListView) main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        chapters.performItemClick(null, 0, 0);
        // Clicking the first chapter row only records an intent on the main activity, because
        // Robolectric does not launch started activities. The share screen is therefore built here
        // from that recorded intent, and setup() takes it from create to resume.
        controller = Robolectric.buildActivity(Activity_Share.class, shadowOf(main).getNextStartedActivity()).setup();
        share = controller.get();
    }

    /**
     * Clicks one row view per position, in the given order; each row is made fresh from the
     * adapter with no view to reuse. Clicking an already picked verse unpicks it, which the second
     * half of the copy test relies on.
     */
    private void pick(int... verses) {
        ListView list = share.findViewById(R.id.scroll);
        for (int verse : verses)
            list.getAdapter().getView(verse, null, list).performClick();
    }

    /**
     * Every item has id 0 and differs only in its title, so the activity must tell the actions
     * apart by title. The returned text is the latest toast shown overall, which may be an earlier
     * one if this action shows none.
     */
    private String menu(int title) {
        share.onOptionsItemSelected(new RoboMenuItem(0).setTitle(share.getString(title)));
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Copies through the menu and reads back the first clip item. If nothing was copied,
     * getPrimaryClip() gives null and this throws instead of failing an assertion.
     */
    private String copied() {
        menu(R.string.Action_Copy);
        ClipboardManager clipboard = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /**
     * The header's current image; the cast assumes it is a BitmapDrawable.
     */
    private Bitmap picture() {
        return ((BitmapDrawable) ((ImageView) share.findViewById(R.id.imageHeader)).getDrawable()).getBitmap();
    }

    /**
     * Set on the application's shadow, which is where the activity's permission checks are
     * answered.
     */
    private void grantStorage(boolean granted) {
        if (granted)
            shadowOf(share.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        else
            shadowOf(share.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void withNothingPickedTheShareButtonIsHiddenAndOnlyModifyIsOffered() {
        open();
        assertEquals("Genesis 1", ((android.widget.TextView) share.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, share.findViewById(R.id.fab).getVisibility());
        RoboMenu menu = new RoboMenu(share);
        // Preparing twice must not add the Modify item twice; the size check would catch a
        // duplicate.
        share.onPrepareOptionsMenu(menu);
        share.onPrepareOptionsMenu(menu);
        assertEquals(1, menu.size());
        assertEquals(share.getString(R.string.Action_Modify), menu.getItem(0).getTitle());
    }

    @Test
    public void pickedVersesGiveTheTextAndTheReferenceThatCopyPutsOnTheClipboard() {
        open();
        pick(2, 3, 4, 7);
        assertEquals(View.VISIBLE, share.findViewById(R.id.fab).getVisibility());
        String text = copied();
        // Each picked verse is its number in brackets followed by its text, joined by single
        // spaces. Verse 7's text is not in GENESIS_1, so only its marker is matched.
        assertTrue(text, text.startsWith("[2]" + GENESIS_1[1] + " [3]" + GENESIS_1[2] + " [4]" + GENESIS_1[3] + " [7]"));
        // The reference collapses the run 2, 3, 4 into 2-4 and adds 7 after a comma:
        // Genesis:1:2-4,7.
        assertTrue(text, text.endsWith("\nGenesis:1:2-4,7"));

        // Clicking 2, 3, 4 and 7 again unpicks them and 5 is added, leaving verse 5 alone. A lone
        // verse is copied without a bracketed number, as the recreation test shows again for verse
        // 3.
        pick(2, 3, 4, 7, 5);
        assertEquals("And God called the light Day, and the darkness he called Night. And the evening and the "
                + "morning were the first day.\nGenesis:1:5", copied());
    }

    @Test
    public void eachBackgroundChangesThePictureAndTheColoursTakenFromIt() {
        open();
        pick(1);
        Bitmap first = picture();
        // The accent is taken from the header picture, and the share button is painted with it.
        int accent = share.getAccentColor();
        FloatingActionButton button = share.findViewById(R.id.fab);
        assertEquals(accent, button.getColorNormal());
        assertNotEquals(0xFF666666, accent);

        // Another background must change both the picture and the accent, and the button must
        // follow the new accent.
        share.findViewById(R.id.share12).performClick();
        assertFalse(first.sameAs(picture()));
        assertNotEquals(accent, share.getAccentColor());
        assertEquals(share.getAccentColor(), button.getColorNormal());
    }

    @Test
    public void theShareButtonWritesThePictureAndOffersAChooserOrAsksForStorage() {
        open();
        pick(1);
        // With storage denied, the click asks for the permission with request code 1 instead of
        // writing.
        grantStorage(false);
        share.findViewById(R.id.fab).performClick();
        assertEquals(1, shadowOf(share).getLastRequestedPermission().requestCode);
        // Robolectric does not answer a permission request, so the test delivers the denial
        // itself; the activity must then show Toast_Permissions.
        share.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(share.getString(R.string.Toast_Permissions), ShadowToast.getTextOfLatestToast());

        grantStorage(true);
        // With storage granted, the same click writes the picture to
        // Pictures/<App_Name>/sharedVerse.jpg and starts a chooser wrapping an ACTION_SEND intent.
        share.findViewById(R.id.fab).performClick();
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                share.getString(R.string.App_Name) + "/sharedVerse.jpg");
        assertTrue(file.length() > 0);
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void saveWritesATimestampedPictureAndShowsItsPath() {
        open();
        pick(1);
        grantStorage(true);
        // Save answers with a toast made of Toast_Save, a space and the file path, whose file name
        // is digits plus .jpg. The path is cut out after that prefix to check that the file is not
        // empty.
        String toast = menu(R.string.Action_Save);
        String prefix = share.getString(R.string.Toast_Save) + " ";
        assertTrue(toast, toast.startsWith(prefix) && toast.matches(".*/[0-9]+\\.jpg"));
        assertTrue(new File(toast.substring(prefix.length())).length() > 0);
    }

    @Test
    public void modifyOptionsChangeThePicture() {
        open();
        pick(1, 2);
        Bitmap before = picture();
        // Modify opens a list dialog, looked up only after Launch.idle(100). Its item 4 turns
        // verse numbers off, which redraws the picture and drops the bracketed numbers from the
        // copied text.
        menu(R.string.Action_Modify);
        Launch.idle(100);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 4, 4);
        assertFalse(Preferences.showVerseNumbers(share));
        assertFalse(before.sameAs(picture()));
        assertEquals(GENESIS_1[0] + " " + GENESIS_1[1] + "\nGenesis:1:1-2", copied());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void onATabletTheToolbarShowsItsTitleOverThePictureColour() {
        open();
        // An alpha of 216 out of 255 leaves the toolbar's background partly see-through over the
        // picture colour, with the title Nav_Edit shown.
        assertEquals(216, share.findViewById(R.id.toolbarContainer).getBackground().getAlpha());
        assertEquals(share.getString(R.string.Nav_Edit), share.getSupportActionBar().getTitle());
        assertTrue((share.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE) != 0);
    }

    @Test
    public void pickedVersesAndBackgroundSurviveRecreation() {
        // Picks verse 3 and background share7, then recreates the activity. The new instance must
        // keep both, shown by the same accent and by a copy of verse 3 alone.
        open();
        pick(3);
        share.findViewById(R.id.share7).performClick();
        int accent = share.getAccentColor();
        controller.recreate();
        share = controller.get();
        assertEquals(accent, share.getAccentColor());
        assertEquals(GENESIS_1[2] + "\nGenesis:1:3", copied());
    }
}
