/*
 * Lets the user pick verses from one chapter and one of thirty background images, then composes
 * them into an offscreen 960 by 720 px picture that can be shared or saved as a JPEG. onCreate
 * reads the book, chapter and verse from the intent and restores the chosen image and verse flags.
 * It then loads the chapter's verses into the list and renders the first preview. Each render goes
 * through renderShareImage, which rebuilds the text and reference from the selectedVerses array,
 * takes colours from the background with Palette, builds a fresh capture frame and shrinks the
 * text until it fits. Share and save both need the external storage write permission, and once it
 * is granted they run again from onRequestPermissionsResult.
 */
package com.melvitix.theholybible.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvitix.theholybible.R;
import com.melvitix.theholybible.adapters.VerseCursorAdapter;
import com.melvitix.theholybible.helpers.BibleDatabase;
import com.melvitix.theholybible.helpers.BibleUtils;
import com.melvitix.theholybible.helpers.Preferences;
import com.melvitix.theholybible.helpers.VerseEditor;
import com.devspark.robototextview.widget.RobotoTextView;
import com.melnykov.fab.FloatingActionButton;
import utils.anim.AnimationUtils;
import utils.screen.ScreenUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Activity_Share extends AppCompatActivity {

    /**
     * Built over the chapter's verse cursor, which updateVerseText also moves by position to read
     * verse rows.
     */
    private VerseCursorAdapter verseAdapter;
    private int chapterIndex;
    /**
     * Verse to preselect on first launch, taken from the intent; 0 means none is preselected.
     */
    private int verseNumber;
    private int bookIndex;
    /**
     * One flag per verse row of the chapter, indexed from 0, so index 4 is verse 5.
     * getSelectedVerses hands out this same array, not a copy.
     */
    private boolean[] selectedVerses;
    private Toolbar toolbar;
    private ListView verseList;
    private ImageView headerImage;
    private FloatingActionButton shareButton;
    private RobotoTextView verseText;
    private RobotoTextView referenceView;
    /**
     * Offscreen frame that is rebuilt on every render; share and save always capture the latest
     * one.
     */
    private FrameLayout captureLayout;
    /**
     * Only looked up on tablets, and renderShareImage only touches it on tablets.
     */
    private FrameLayout toolbarContainer;
    /**
     * Set in setupToolbar and read by renderShareImage to tint the status bar, so the toolbar must
     * be set up before the first render.
     */
    private Window window;

    /**
     * Joined verse text; an empty value means no verse is selected, which switches the picture to
     * a placeholder and hides the share button.
     */
    private String selectedText = "";
    private String reference = "";
    private int accentColor;
    /**
     * Background number from 1 to 30, mapped to drawable "share" plus the number; 0 only until
     * setupClickListeners makes it 1.
     */
    private int selectedImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        if (ScreenUtils.isTablet(this))
            toolbarContainer = findViewById(R.id.toolbarContainer);
        toolbar = findViewById(R.id.toolbar);
        verseList = findViewById(R.id.scroll);
        headerImage = findViewById(R.id.imageHeader);
        shareButton = findViewById(R.id.fab);
        // The book, chapter and verse must be read before setupContent queries the database and
        // before addHeader builds the title.
        readIntentExtras();
        // Restores selectedImage and selectedVerses, and setupContent depends on both: it sizes
        // the flag array only when nothing was restored.
        setupClickListeners(savedInstanceState);
        setupToolbar();
        // The header is added here, before setupContent sets the list's adapter.
        addHeader();
        setupContent(savedInstanceState);

    }

    /**
     * Wires all thirty thumbnails to one listener and brings back the saved image and verse choice
     * after a configuration change.
     */
    private void setupClickListeners(Bundle savedInstanceState) {
        findViewById(R.id.share1).setOnClickListener(imageClickListener);
        findViewById(R.id.share2).setOnClickListener(imageClickListener);
        findViewById(R.id.share3).setOnClickListener(imageClickListener);
        findViewById(R.id.share4).setOnClickListener(imageClickListener);
        findViewById(R.id.share5).setOnClickListener(imageClickListener);
        findViewById(R.id.share6).setOnClickListener(imageClickListener);
        findViewById(R.id.share7).setOnClickListener(imageClickListener);
        findViewById(R.id.share8).setOnClickListener(imageClickListener);
        findViewById(R.id.share9).setOnClickListener(imageClickListener);
        findViewById(R.id.share10).setOnClickListener(imageClickListener);
        findViewById(R.id.share11).setOnClickListener(imageClickListener);
        findViewById(R.id.share12).setOnClickListener(imageClickListener);
        findViewById(R.id.share13).setOnClickListener(imageClickListener);
        findViewById(R.id.share14).setOnClickListener(imageClickListener);
        findViewById(R.id.share15).setOnClickListener(imageClickListener);
        findViewById(R.id.share16).setOnClickListener(imageClickListener);
        findViewById(R.id.share17).setOnClickListener(imageClickListener);
        findViewById(R.id.share18).setOnClickListener(imageClickListener);
        findViewById(R.id.share19).setOnClickListener(imageClickListener);
        findViewById(R.id.share20).setOnClickListener(imageClickListener);
        findViewById(R.id.share21).setOnClickListener(imageClickListener);
        findViewById(R.id.share22).setOnClickListener(imageClickListener);
        findViewById(R.id.share23).setOnClickListener(imageClickListener);
        findViewById(R.id.share24).setOnClickListener(imageClickListener);
        findViewById(R.id.share25).setOnClickListener(imageClickListener);
        findViewById(R.id.share26).setOnClickListener(imageClickListener);
        findViewById(R.id.share27).setOnClickListener(imageClickListener);
        findViewById(R.id.share28).setOnClickListener(imageClickListener);
        findViewById(R.id.share29).setOnClickListener(imageClickListener);
        findViewById(R.id.share30).setOnClickListener(imageClickListener);

        if (savedInstanceState != null) {
            selectedImage = savedInstanceState.getInt("selected");
            // The restored flags keep the user's selection after rotation; setupContent then skips
            // both preselection and scrolling.
            selectedVerses = savedInstanceState.getBooleanArray("currentVerses");
        }

        // Falls back to the first background on a fresh start, or if the bundle held no image
        // number.
        if (selectedImage == 0)
            selectedImage = 1;
    }

    /**
     * Maps the tapped thumbnail to its number, redraws the picture with that background and then
     * refreshes the list rows.
     */
    private View.OnClickListener imageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.share1)
                selectedImage = 1;
            else if (v.getId() == R.id.share2)
                selectedImage = 2;
            else if (v.getId() == R.id.share3)
                selectedImage = 3;
            else if (v.getId() == R.id.share4)
                selectedImage = 4;
            else if (v.getId() == R.id.share5)
                selectedImage = 5;
            else if (v.getId() == R.id.share6)
                selectedImage = 6;
            else if (v.getId() == R.id.share7)
                selectedImage = 7;
            else if (v.getId() == R.id.share8)
                selectedImage = 8;
            else if (v.getId() == R.id.share9)
                selectedImage = 9;
            else if (v.getId() == R.id.share10)
                selectedImage = 10;
            else if (v.getId() == R.id.share11)
                selectedImage = 11;
            else if (v.getId() == R.id.share12)
                selectedImage = 12;
            else if (v.getId() == R.id.share13)
                selectedImage = 13;
            else if (v.getId() == R.id.share14)
                selectedImage = 14;
            else if (v.getId() == R.id.share15)
                selectedImage = 15;
            else if (v.getId() == R.id.share16)
                selectedImage = 16;
            else if (v.getId() == R.id.share17)
                selectedImage = 17;
            else if (v.getId() == R.id.share18)
                selectedImage = 18;
            else if (v.getId() == R.id.share19)
                selectedImage = 19;
            else if (v.getId() == R.id.share20)
                selectedImage = 20;
            else if (v.getId() == R.id.share21)
                selectedImage = 21;
            else if (v.getId() == R.id.share22)
                selectedImage = 22;
            else if (v.getId() == R.id.share23)
                selectedImage = 23;
            else if (v.getId() == R.id.share24)
                selectedImage = 24;
            else if (v.getId() == R.id.share25)
                selectedImage = 25;
            else if (v.getId() == R.id.share26)
                selectedImage = 26;
            else if (v.getId() == R.id.share27)
                selectedImage = 27;
            else if (v.getId() == R.id.share28)
                selectedImage = 28;
            else if (v.getId() == R.id.share29)
                selectedImage = 29;
            else if (v.getId() == R.id.share30)
                selectedImage = 30;

            // getIdentifier turns a name such as "drawable/share7" into its resource id; it
            // returns 0 if no such drawable exists.
            String imageName = "drawable/share" + selectedImage;
            int resourceImage = getResources().getIdentifier(imageName, null, getPackageName());
            renderShareImage(resourceImage);
            // Redraws the rows after renderShareImage has changed accentColor, which is exposed
            // through getAccentColor.
            verseAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Loads the chapter's verses into the list, applies the launch preselection, draws the first
     * preview and wires the share button.
     */
    private void setupContent(Bundle savedInstanceState) {

        BibleDatabase db = new BibleDatabase(this);
        db.open();
        Cursor cursor = db.getVerses(bookIndex, chapterIndex);
        if (selectedVerses == null)
            selectedVerses = new boolean[cursor.getCount()];

        // Preselection only on a fresh launch: with verseNumber 5, index 4 is flagged. A number
        // beyond the chapter's length flags nothing.
        if (savedInstanceState == null && verseNumber != 0) {
            for (int i = 0; i < selectedVerses.length; i++) {
                if (verseNumber == (i + 1)) {
                    selectedVerses[i] = true;
                }
            }
        }

        verseAdapter = new VerseCursorAdapter(this, cursor);
        verseList.setAdapter(verseAdapter);
        // The database is closed here, but the cursor given to the adapter stays in use until
        // onDestroy closes it.
        db.close();

        if (savedInstanceState == null && verseNumber != 0) {
            for (int i = 0; i < selectedVerses.length; i++) {
                if (selectedVerses[i])
                    verseList.setSelection(i + verseList.getHeaderViewsCount());
            }
        }

        String imageName = "drawable/share" + selectedImage;
        int resourceImage = getResources().getIdentifier(imageName, null, getPackageName());
        // First render; updateVerseText inside it needs verseAdapter, so this must come after the
        // adapter is created.
        renderShareImage(resourceImage);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(Activity_Share.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    // The capture is rebuilt from the current captureLayout on each tap, so the
                    // shared picture matches the preview.
                    shareBitmap(captureView(captureLayout), "sharedVerse.jpg");
                } else {
                    // Request code 1 sends the result to the share branch of
                    // onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(Activity_Share.this, new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }, 1);
                }
            }
        });
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 into the app's folder under public Pictures and
     * opens a share chooser with a file URI. The fixed name "sharedVerse.jpg" is overwritten on
     * every share. A write failure only logs and shows a toast.
     */
    private void shareBitmap(Bitmap bitmap, String fileName) {
        File filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File dir = new File(filePath + "/" + getString(R.string.App_Name));

        if (!dir.exists())
            dir.mkdirs();

        File file = new File(dir, fileName);

        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            Uri share = Uri.fromFile(file);

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "");
            shareIntent.putExtra(Intent.EXTRA_STREAM, share);

            startActivity(Intent.createChooser(shareIntent, getString(R.string.Action_Share)));
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.Toast_Write_Error, Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Animates only when the visibility really changes, so repeated calls with the same state do
     * not replay the show or hide animation.
     */
    private void setFabVisible(boolean status) {
        if (status) {
            if (shareButton.getVisibility() == View.GONE) {
                shareButton.setAnimation(AnimationUtils.getShowAnimation(this));
                shareButton.setVisibility(View.VISIBLE);
            }
        } else {
            if (shareButton.getVisibility() == View.VISIBLE) {
                shareButton.setAnimation(AnimationUtils.getHideAnimation(this));
                shareButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Recomputes the selection text, then lays out a new 960 by 720 px frame from three stacked
     * layers (background image, centred text block, bottom footer), styles it with colours from
     * the background, fits the text and shows the capture as the header preview.
     */
    private void renderShareImage(int imageId) {

        // Must run first so selectedText and reference are current when the branches below pick
        // the layout.
        updateVerseText();
        // Makes onPrepareOptionsMenu choose its menu again from the new selectedText.
        supportInvalidateOptionsMenu();
        Palette palette = Palette.from(BitmapFactory.decodeResource(getResources(),
                imageId)).generate();

        // Get colors
        int referenceColor = palette.getLightVibrantColor(getResources().getColor(R.color.body_text_3_inverse));
        // Each Palette getter returns its fallback colour when the image has no swatch of that
        // kind.
        int accent = palette.getVibrantColor(0xFF666666);
        int navigationColor = palette.getDarkMutedColor(0xFF212121);


        // A new frame replaces the previous one, so views from earlier renders are never reused.
        captureLayout = new FrameLayout(this);
        ImageView imageView = new ImageView(this);
        LinearLayout textLayout = new LinearLayout(this);
        LinearLayout footerLayout = new LinearLayout(this);
        verseText = new RobotoTextView(this);
        referenceView = new RobotoTextView(this);
        RobotoTextView appName = new RobotoTextView(this);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(960, 720);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        Typeface font = com.devspark.robototextview.b.b.a(this, 4);
        com.devspark.robototextview.b.a_2.a(referenceView, font);
        com.devspark.robototextview.b.a_2.a(appName, font);
        // Sizes in the capture are in raw pixels, so the output looks the same whatever the screen
        // density.
        appName.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14);
        appName.setText(R.string.Widget_Display);
        appName.setTextColor(getResources().getColor(R.color.body_text_2_inverse));
        appName.setPadding(4, 4, 4, 4);
        footerLayout.setGravity(Gravity.BOTTOM);
        footerLayout.addView(appName);

        captureLayout.setLayoutParams(layoutParams);
        // All three layers share the same 960 by 720 params and stack on top of each other inside
        // the frame.
        captureLayout.addView(imageView, layoutParams);
        captureLayout.addView(textLayout, layoutParams);
        captureLayout.addView(footerLayout, layoutParams);
        textLayout.setOrientation(LinearLayout.VERTICAL);
        textLayout.addView(verseText, textParams);
        textLayout.addView(referenceView, textParams);
        textLayout.setGravity(Gravity.CENTER_VERTICAL);
        // This side padding sets the 864 px text width that fitTextSize measures against.
        textLayout.setPadding(48, 0, 48, 0);
        referenceView.setPadding(24, 0, 24, 24);
        verseText.setGravity(Gravity.CENTER_HORIZONTAL);
        referenceView.setGravity(Gravity.END);
        verseText.setTextColor(getResources().getColor(R.color.body_text_2_inverse));
        referenceView.setTextColor(referenceColor);
        verseText.setBackgroundColor(navigationColor);
        referenceView.setBackgroundColor(navigationColor);

        if (ScreenUtils.isTablet(this)) {
            toolbarContainer.setBackgroundColor(navigationColor);
            // Alpha runs from 0 to 255; only the tablet toolbar background is made partly
            // see-through.
            toolbarContainer.getBackground().setAlpha(216);
        }

        referenceView.getBackground().setAlpha(179);
        verseText.getBackground().setAlpha(179);
        accentColor = accent;
        referenceView.setText(reference);

        // The footer label follows the user preference on every render.
        if (Preferences.showAppName(this))
            appName.setVisibility(View.VISIBLE);
        else
            appName.setVisibility(View.GONE);

        // Empty selection: shows the placeholder text, hides the reference and the share button,
        // and starts fitting from a larger 48 px.
        if (selectedText.length() == 0) {
            verseText.setText(R.string.ShareEmpty);
            verseText.setVisibility(View.VISIBLE);
            referenceView.setVisibility(View.GONE);
            verseText.setPadding(24, 24, 24, 32);
            setFabVisible(false);

            Typeface type = com.devspark.robototextview.b.b.a(this, 4);
            com.devspark.robototextview.b.a_2.a(verseText, type);
            fitTextSize(48);
        } else {

            // Quotes wrap only the displayed text; selectedText itself stays unquoted for copying
            // and the menu check.
            if (Preferences.showQuotes(this))
                verseText.setText("\"" + selectedText + "\"");
            else
                verseText.setText(selectedText);

            verseText.setVisibility(View.VISIBLE);

            if (Preferences.showReference(this)) {
                // With the reference shown, the verse loses its bottom padding so the two blocks
                // join.
                referenceView.setVisibility(View.VISIBLE);
                verseText.setPadding(24, 24, 24, 0);
            } else {
                verseText.setPadding(24, 24, 24, 24);
                referenceView.setVisibility(View.GONE);
            }

            setFabVisible(true);

            Typeface type;
            if (Preferences.useAlternateFont(this))
                type = com.devspark.robototextview.b.b.a(this, 5);
            else
                type = com.devspark.robototextview.b.b.a(this, 4);
            com.devspark.robototextview.b.a_2.a(verseText, type);
            // Verses start at 40 px, which also sets the reference to 34 px through the 0.85
            // factor in fitTextSize.
            fitTextSize(40);
        }

        // The background goes in last; captureView measures and draws the whole frame only when it
        // is called.
        imageView.setImageResource(imageId);
        // The preview in the header is the same bitmap that share and save will produce.
        headerImage.setImageBitmap(captureView(captureLayout));
        shareButton.setColorNormal(accent);
        shareButton.setColorPressed(navigationColor);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            window.setStatusBarColor(navigationColor);
    }

    // Shrinks the text until the verse fits into the image
    private void fitTextSize(int size) {
        // Recursive: each call drops the size by 1 px until the verse's measured height is at most
        // 432 px. Only the verse view is measured, not the reference.
        verseText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        // The reference follows at 85 percent of the verse size, for example 40 gives 34.
        referenceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (size * 0.85));
        // 864 is the 960 px capture width minus the 48 px side padding on textLayout on each side.
        // If the frame size or that padding changes, this value has to change with it.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(864, View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        verseText.measure(widthSpec, heightSpec);

        if (verseText.getMeasuredHeight() > 432)
            fitTextSize(size - 1);
    }

    private void addHeader() {
        View header = LayoutInflater.from(this).inflate(R.layout.header_share, verseList, false);
        TextView title = header.findViewById(R.id.tv_title);
        // The title reads the book name, a space and the chapter number, for example "Name 3".
        title.setText(BibleUtils.getBookName(this, bookIndex) + " " + chapterIndex);
        verseList.addHeaderView(header);
    }

    /**
     * Bundle.getInt returns 0 for a missing key, and verseNumber 0 means nothing is preselected.
     */
    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        this.bookIndex = extras.getInt("verseBook");
        this.chapterIndex = extras.getInt("verseChapter");
        this.verseNumber = extras.getInt("verseNumber");
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // The toolbar title shows on tablets only.
        getSupportActionBar().setDisplayShowTitleEnabled(ScreenUtils.isTablet(this));
        getSupportActionBar().setTitle(R.string.Nav_Edit);
        toolbar.setTitleTextColor(getResources().getColor(R.color.body_text_2_inverse));
        toolbar.setSubtitleTextColor(getResources().getColor(R.color.body_text_3_inverse));
        if (ScreenUtils.isTablet(this))
            ViewCompat.setElevation(toolbar, getResources().getDimension(R.dimen.elevation_toolbar));
        else
            ViewCompat.setElevation(toolbar, 0);

        window = getWindow();
        // This flag is needed for the later setStatusBarColor call in renderShareImage to take
        // effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    public int getAccentColor(){
        return accentColor;
    }

    /**
     * Returns the live array, so a caller that flips entries changes this screen's selection, and
     * reloadImage then shows the change.
     */
    public boolean[] getSelectedVerses() {
        return selectedVerses;
    }

    /**
     * Measures without limits, lays the view out at its measured size and draws it into an
     * ARGB_8888 bitmap of that size. For captureLayout, the children ask for 960 by 720 px.
     */
    public  Bitmap captureView(View view) {
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getMeasuredWidth(),view.getMeasuredHeight(),Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Like shareBitmap but stores the image under a name passed in by the caller, shows the saved
     * path in a toast and also inserts the file into the system image store.
     */
    public void saveBitmap(Bitmap bitmap, String fileName) {
        File filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File dir = new File(filePath + "/" + getString(R.string.App_Name));

        if (!dir.exists())
            dir.mkdirs();

        File file = new File(dir, fileName);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            Toast.makeText(this, getString(R.string.Toast_Save) + " " + file.getPath(), Toast.LENGTH_SHORT).show();
            MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), file.getName(), file.getName());
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.Toast_Write_Error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Redraws with the current background and selection; public so other classes can refresh the
     * picture after changing selectedVerses.
     */
    public void reloadImage(){
        String imageName = "drawable/share" + selectedImage;
        int resourceImage = getResources().getIdentifier(imageName, null, getPackageName());
        renderShareImage(resourceImage);
    }

    // Builds the shared text and its reference, e.g. "Book:1:2-4,7"
    public  void updateVerseText() {
        // 1-based numbers of the selected verses, in ascending order because the flags are walked
        // from index 0.
        ArrayList<Integer> versePositions = new ArrayList<Integer>();
        selectedText = "";
        int selectCount = 0;

        // The count decides whether numbers in brackets are added: a single verse never gets one.
        for (int i = 0; i < selectedVerses.length; i++) {
            if (selectedVerses[i])
                selectCount++;
        }

        for (int i = 0; i < selectedVerses.length; i++) {
            // Moves the shared adapter cursor; each selected row's column 4 supplies the text, and
            // column 3 goes in brackets when numbers are shown.
            verseAdapter.getVerseCursor().moveToPosition(i);
            if (selectedVerses[i]) {

                if (selectedText.length() == 0) {
                    if (Preferences.showVerseNumbers(this) && selectCount >= 2)
                        selectedText = "[" + verseAdapter.getVerseCursor().getInt(3) + "]" + verseAdapter.getVerseCursor().getString(4);
                    else
                        selectedText = verseAdapter.getVerseCursor().getString(4);
                } else {
                    if (Preferences.showVerseNumbers(this) && selectCount >= 2)
                        selectedText = selectedText + " [" + verseAdapter.getVerseCursor().getInt(3) + "]" + verseAdapter.getVerseCursor().getString(4);
                    else
                        selectedText = selectedText + " " + verseAdapter.getVerseCursor().getString(4);
                }

                versePositions.add(i + 1);
            }
        }

        List<List<Integer>> groups = new ArrayList<List<Integer>>();
        String referenceNumber = "";

        // No selection leaves both selectedText and reference empty, which renderShareImage turns
        // into the placeholder.
        if (versePositions.size() == 0)
            reference = "";
        else {
            reference = BibleUtils.getBookName(this, bookIndex) + ":" + chapterIndex + ":";
            // One verse gives "Name:3:7" for index 6, found again by scanning for the first set
            // flag.
            if (versePositions.size() <= 1) {
                for (int i = 0; i < selectedVerses.length; i++) {
                    if (selectedVerses[i]) {
                        reference += (i + 1);
                        break;
                    }
                }
            } else {
                int runStart = 0;
                List<Integer> tempGroup = new ArrayList<Integer>();

                // Walks the sorted positions and closes a run wherever the next verse is not the
                // previous one plus one. runStart is the index where the open run started. For
                // example, positions [2,3,4,7] give the runs [2,4] and [7,7].
                for (int i = 1; i < versePositions.size(); i++) {
                    if ((versePositions.get(i - 1) + 1) != versePositions.get(i)) {
                        tempGroup.add(versePositions.get(runStart));
                        tempGroup.add(versePositions.get(i - 1));
                        groups.add(tempGroup);
                        tempGroup = new ArrayList<Integer>();
                        runStart = i;
                    }
                }

                // Closes the last open run, which the loop never closes itself; for [2,3,4,7] this
                // adds [7,7].
                tempGroup.add(versePositions.get(runStart));
                tempGroup.add(versePositions.get(versePositions.size() - 1));
                groups.add(tempGroup);

                for (int i = 0; i < groups.size(); i++) {
                    // Uses equals because these are boxed Integers: equal ends print a single
                    // number, other runs print "start-end", so the example gives "2-4,7".
                    if (groups.get(i).get(0).equals(groups.get(i).get(1)))
                        referenceNumber += groups.get(i).get(0);
                    else
                        referenceNumber += groups.get(i).get(0) + "-" + groups.get(i).get(1);

                    if ((i + 1) < groups.size())
                        referenceNumber += ",";
                }

                reference += referenceNumber;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys must match the ones setupClickListeners reads back.
        outState.putInt("selected", selectedImage);
        outState.putBooleanArray("currentVerses", selectedVerses);
    }

    @Override
    protected void onDestroy() {
        // The verse cursor stays open for the list until the screen goes.
        verseAdapter.getVerseCursor().close();
        super.onDestroy();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Cleared first so only one of the two menus is ever shown; the choice depends on
        // selectedText from the last render.
        menu.clear();
        if (selectedText.length() > 1)
            getMenuInflater().inflate(R.menu.menu_share_ready, menu);
        else
            getMenuInflater().inflate(R.menu.menu_share, menu);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            super.onBackPressed();

        // Items are matched by title, so the menu resources must use exactly these strings.
        if (item.getTitle() != null) {

            if (item.getTitle().equals(getString(R.string.Action_Save))) {
                // Save uses the current time in milliseconds as the file name, so saves never
                // overwrite each other. Request code 2 sends the result to the save branch.
                if (ContextCompat.checkSelfPermission(Activity_Share.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED)
                    saveBitmap(captureView(captureLayout),
                            Calendar.getInstance().getTimeInMillis() + ".jpg");
                else
                    ActivityCompat.requestPermissions(Activity_Share.this, new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }, 2);
            }

            if (item.getTitle().equals(getString(R.string.Action_Modify)))
                VerseEditor.openEditor(this);

            if (item.getTitle().equals(getString(R.string.Action_Copy)))
                BibleUtils.copyVerse(this, reference, selectedText);

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    // On denial the toast shows only when the system will no longer show a
                    // rationale, as after the user has chosen not to be asked again.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                        Toast.makeText(this, R.string.Toast_Permissions, Toast.LENGTH_LONG).show();
                } else if (grantResults.length > 0)
                    shareBitmap(captureView(captureLayout), "sharedVerse.jpg");
                break;
            }
            case 2: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                        Toast.makeText(this, R.string.Toast_Permissions, Toast.LENGTH_LONG).show();
                } else if (grantResults.length > 0)
                    saveBitmap(captureView(captureLayout),
                            Calendar.getInstance().getTimeInMillis() + ".jpg");
                break;
            }
            default:
                break;
        }
    }

}
