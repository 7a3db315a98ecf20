/*
 * Builds the About page in code: a vertical layout with a text line showing the app name and
 * installed version, and a donate button. The button goes through the hosting Activity_Main,
 * asking it first whether billing is available. It then either calls the billing processor with
 * the product id "donation" or shows a toast.
 */
package com.melvitix.theholybible.fragments;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvitix.theholybible.R;
import com.melvitix.theholybible.activities.Activity_Main;

/** The app's name and version, and a donation: a purchase of a product other than the pro version. */
public class Fragment_App extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(32, 32, 32, 32);

        TextView about = new TextView(getActivity());
        // getPackageInfo declares NameNotFoundException; if it is thrown, the line shows the name
        // alone.
        try {
            about.setText(getString(R.string.App_Name) + " "
                    + getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            about.setText(R.string.App_Name);
        }
        layout.addView(about);

        Button donate = new Button(getActivity());
        donate.setText(R.string.Donate);
        donate.setOnClickListener(view -> {
            // The cast assumes the page is always hosted by Activity_Main.
            Activity_Main main = (Activity_Main) getActivity();
            // When billing is unavailable, no billing call is made and Toast_Billing_Disabled is
            // shown instead.
            if (main.isBillingAvailable())
                main.getBillingProcessor().a(main, "donation");
            else
                Toast.makeText(main, R.string.Toast_Billing_Disabled, Toast.LENGTH_SHORT).show();
        });
        layout.addView(donate);
        return layout;
    }
}
