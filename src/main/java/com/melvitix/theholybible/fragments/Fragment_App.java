package com.melvitix.theholybible.fragments;

import android.content.pm.PackageManager;
import android.os.Bundle;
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
public class Fragment_App extends android.support.v4.a.l {

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(k());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(32, 32, 32, 32);

        TextView about = new TextView(k());
        try {
            about.setText(getString(R.string.App_Name) + " "
                    + k().getPackageManager().getPackageInfo(k().getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            about.setText(R.string.App_Name);
        }
        layout.addView(about);

        Button donate = new Button(k());
        donate.setText(R.string.Donate);
        donate.setOnClickListener(view -> {
            Activity_Main main = (Activity_Main) k();
            if (main.isBillingAvailable())
                main.getBillingProcessor().a(main, "donation");
            else
                Toast.makeText(main, R.string.Toast_Billing_Disabled, Toast.LENGTH_SHORT).show();
        });
        layout.addView(donate);
        return layout;
    }
}
