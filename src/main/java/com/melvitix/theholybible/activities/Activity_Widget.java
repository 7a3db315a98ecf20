/*
 * Lets the user pick one of five radio options for an app widget. When Accept is pressed, the
 * chosen index (0 to 4) is saved through Preferences.setWidgetType, and the activity returns
 * RESULT_OK with the widget id. The result is set to RESULT_CANCELED at creation, so any other
 * exit reports cancellation. The initial selection comes from the stored type.
 */
package com.melvitix.theholybible.activities;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.melvitix.theholybible.R;
import com.melvitix.theholybible.helpers.Preferences;

public class Activity_Widget extends AppCompatActivity {

    /**
     * Stays INVALID_APPWIDGET_ID until readAppWidgetId finds an id in the launching intent's
     * extras.
     */
    int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    /**
     * Mirrors the checked radio button. It is written by setupRadioButtons and the click listener,
     * and read when Accept is pressed.
     */
    public int selectedIndex;
    /**
     * Clicks from views other than the five radio ids leave selectedIndex unchanged.
     */
    private View.OnClickListener radioClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            int id = v.getId();

            if (id == R.id.radio_0)
                selectedIndex = 0;
            else if (id == R.id.radio_1)
                selectedIndex = 1;
            else if (id == R.id.radio_2)
                selectedIndex = 2;
            else if (id == R.id.radio_3)
                selectedIndex = 3;
            else if (id == R.id.radio_4)
                selectedIndex = 4;
        }
    };

    private void readAppWidgetId() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // An intent without extras keeps the invalid id, which the check below treats as a reason
        // to finish.
        if (extras != null) {
            appWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        // If they gave us an intent without the widget id, just bail.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
        }
    }

    private void setupRadioButtons() {

        RadioButton rB0 = findViewById(R.id.radio_0);
        RadioButton rB1 = findViewById(R.id.radio_1);
        RadioButton rB2 = findViewById(R.id.radio_2);
        RadioButton rB3 = findViewById(R.id.radio_3);
        RadioButton rB4 = findViewById(R.id.radio_4);

        rB3.setOnClickListener(radioClickListener);
        rB0.setOnClickListener(radioClickListener);
        rB1.setOnClickListener(radioClickListener);
        rB2.setOnClickListener(radioClickListener);
        rB4.setOnClickListener(radioClickListener);

        // A stored type of 1 to 4 checks the matching button. Any other value, for example 0 or 7,
        // falls to the default and checks radio_0.
        switch (Preferences.getWidgetType(this)) {
            case 1:
                rB1.setChecked(true);
                selectedIndex = 1;
                break;
            case 2:
                rB2.setChecked(true);
                selectedIndex = 2;
                break;
            case 3:
                rB3.setChecked(true);
                selectedIndex = 3;
                break;
            case 4:
                rB4.setChecked(true);
                selectedIndex = 4;
                break;
            default:
                rB0.setChecked(true);
                selectedIndex = 0;
                break;
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(R.string.Widget_Title);
        getSupportActionBar().setSubtitle(R.string.Widget_SubTitle);

        toolbar.setTitleTextColor(getResources().getColor(R.color.body_text_2_inverse));
        toolbar.setSubtitleTextColor(getResources().getColor(R.color.body_text_3_inverse));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.app_widget__random_verse_configure);

        setupToolbar();
        setupRadioButtons();

        // Set before anything else can finish the activity, so leaving without pressing Accept
        // reports cancellation to the widget host.
        setResult(RESULT_CANCELED);
        Button btnAccept = findViewById(R.id.accept);
        btnAccept.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {

                // The stored type takes only the context and the index, so it is not keyed by
                // appWidgetId.
                Preferences.setWidgetType(Activity_Widget.this,
                        selectedIndex);

                Intent resultValue = new Intent();
                resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                        appWidgetId);
                setResult(RESULT_OK, resultValue);
                finish();
            }
        });

        // Runs after the views are wired. If no valid id was supplied, the activity finishes with
        // RESULT_CANCELED already set.
        readAppWidgetId();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home button behaves like back and finishes the activity with whatever result is
        // currently set.
        if (item.getItemId() == android.R.id.home)
            super.onBackPressed();

        return super.onOptionsItemSelected(item);
    }


}
