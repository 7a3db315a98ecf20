/*
 * Static helpers for the main screen: swapping the drawer page into the content frame, animating a
 * view's height, mapping book ids to a colour and to a verse condition for the random verse,
 * looking up a book name, and copying a verse to the clipboard. getVerseSelection reads the widget
 * type from Preferences and builds the condition that BibleDatabase.getDailyVerse expects.
 */
package com.melvitix.theholybible.helpers;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.melvitix.theholybible.R;
import com.melvitix.theholybible.fragments.Fragment_App;
import com.melvitix.theholybible.fragments.Fragment_Bookmarks;
import com.melvitix.theholybible.fragments.Fragment_Books;
import com.melvitix.theholybible.fragments.Fragment_Explore;
import com.melvitix.theholybible.fragments.Fragment_Home;
import com.melvitix.theholybible.fragments.Fragment_Settings;

public class BibleUtils {

    /**
     * Shows the page in the main screen's content frame: 0 Explore, 1 Home, 2 Books, 3 Bookmarks,
     * 4 Settings, 5 App. Other numbers show nothing new.
     */
    public static void openSection(AppCompatActivity activity, int section, int argument) {
        Fragment page;
        switch (section) {
            case 0:
                page = new Fragment_Explore();
                break;
            case 1:
                page = new Fragment_Home();
                break;
            case 2:
                page = new Fragment_Books();
                break;
            case 3:
                page = new Fragment_Bookmarks();
                break;
            case 4:
                page = new Fragment_Settings();
                break;
            case 5:
                page = new Fragment_App();
                break;
            default:
                return;
        }
        // The replacement is not added to the back stack, so popping does not bring the previous
        // page back.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, page).commit();
    }

    /** Changes the view's height from its current one to the given one. */
    public static class HeightAnimation extends Animation {

        private final View view;
        private final int startHeight;
        private final int targetHeight;

        public HeightAnimation(View view, int targetHeight) {
            this.view = view;
            // The starting height is read when the animation is built, so it should be built after
            // the view is laid out; before that it reads 0.
            this.startHeight = view.getHeight();
            this.targetHeight = targetHeight;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // With a start of 100, a target of 300 and a time of 0.5, the height becomes 200.
            // requestLayout applies the new parameters on each frame.
            view.getLayoutParams().height = (int) (startHeight + (targetHeight - startHeight) * interpolatedTime);
            view.requestLayout();
        }

        @Override
        public boolean willChangeBounds() {
            // Tells the framework that the view's bounds change as the animation runs.
            return true;
        }
    }

    /** The colour resource of the book's testament. */
    public static int getBookColor(int bookId) {
        // Ids up to 39 get old_testament, e.g. 39; 40 and above get new_testament.
        return bookId <= 39 ? R.color.old_testament : R.color.new_testament;
    }

    /** The verses that the widget type (0-4, as the Widget_Type labels) draws from, as a selection. */
    public static String getVerseSelection(Context context) {
        // Type 0, and any value outside 1 to 4, gives "1", a condition true for every verse.
        switch (Preferences.getWidgetType(context)) {
            case 1:
                return "verses.book <= 39";
            case 2:
                return "verses.book > 39";
            case 3:
                return "verses.book = 19";
            case 4:
                return "verses.book = 20";
            default:
                return "1";
        }
    }

    public static String getBookName(Context context, int book) {
        // Opens and closes its own connection on each call, so it needs the database file to
        // exist.
        BibleDatabase db = new BibleDatabase(context);
        db.open();
        String name = db.getBookName(book);
        db.close();
        return name;
    }

    /** Puts the text followed by its reference on the clipboard. */
    public static void copyVerse(Context context, String reference, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The reference serves as the clip's label and also ends the copied text after a line
        // break.
        clipboard.setPrimaryClip(ClipData.newPlainText(reference, text + "\n" + reference));
    }
}
