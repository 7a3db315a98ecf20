/*
 * Builds a radio group in code from the Refresh_Options labels, checks the stored widget refresh
 * choice, and writes each new choice straight back to Preferences.
 */
package com.melvitix.theholybible.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melvitix.theholybible.R;
import com.melvitix.theholybible.helpers.Preferences;

/** How often the widget loads a new verse. */
public class Fragment_Settings extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RadioGroup group = new RadioGroup(getActivity());
        group.setPadding(32, 32, 32, 32);
        TextView title = new TextView(getActivity());
        title.setText(R.string.Settings_Refresh);
        group.addView(title);

        // Button ids are the refresh settings plus one, as RadioGroup takes no id 0.
        String[] options = getResources().getStringArray(R.array.Refresh_Options);
        // The title is the group's first child and the buttons follow it in label order, so label
        // i maps to setting i.
        for (int i = 0; i < options.length; i++) {
            RadioButton button = new RadioButton(getActivity());
            button.setId(i + 1);
            button.setText(options[i]);
            group.addView(button);
        }
        // A stored setting of 2, for example, checks button id 3.
        group.check(Preferences.getWidgetRefresh(getActivity()) + 1);
        // The listener is attached after the initial check, so opening the page never rewrites the
        // setting. A later check of id 3 stores 2.
        group.setOnCheckedChangeListener((radioGroup, checkedId) ->
                Preferences.setWidgetRefresh(getActivity(), checkedId - 1));
        return group;
    }
}
