/*
 * Hosts the main screen: a toolbar, a navigation drawer, a banner ad area and interstitial ads,
 * and it implements the `c.b` callbacks `a`, `e_` and `f_`. onCreate calls setupToolbar,
 * setupDrawer and initServices in that order, because the later steps look up views from the
 * layout that setupToolbar inflates. Changes to the fragment back stack morph the drawer toggle
 * icon. The back button closes the drawer first, then returns to menu page 1, then leaves,
 * sometimes after an interstitial. The flags billingAvailable and proUnlocked are pushed to the
 * menu fragment tagged "fm" and exposed through getters; reaching "pro_version" removes the banner
 * through playProThanksAnimation.
 */
package com.melvitix.theholybible.activities;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appbrain.d_2;
import com.melvitix.theholybible.R;
import com.melvitix.theholybible.helpers.BibleUtils;
import com.melvitix.theholybible.fragments.Fragment_Menu;
import com.b.a.a.a.c;
import com.b.a.a.a.h;
import com.facebook.a.g;
import com.facebook.k;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

public class Activity_Main extends AppCompatActivity implements c.b {
    private Toolbar toolbar;
    private FrameLayout toolbarContainer;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private View banner;
    private TextView bannerText;
    private AdView adView;
    private InterstitialAd interstitialAd;

    private com.appbrain.c_2 appBrainConfig;
    private com.appbrain.h_2 appBrainInterstitial;

    /**
     * Set once in initServices from `c.a(this)`. When it is false, billingProcessor is never
     * created and stays null, and the banner ad is requested straight away in setupAdView.
     */
    private boolean billingAvailable;
    private c billingProcessor;
    private boolean proUnlocked;

    /**
     * Default of 400 ms. Other code reads it through getAnimationDuration and can change it
     * through setAnimationDuration; openSection puts it back to 400 whenever it closes the drawer.
     */
    private int animationDuration = 400;
    /**
     * Back stack size seen at the last change, kept so the listener can tell when the stack goes
     * from empty to non-empty.
     */
    private int backStackCount;

    /**
     * Feeds slide offsets to drawerToggle.onDrawerSlide without touching the drawer itself, so
     * only the toggle icon moves: 0 to 1 when opening, 1 to 0 when not. A duration of 0 makes the
     * icon jump to its end state at once.
     */
    private void animateDrawerIcon(boolean opening, int duration) {
        ValueAnimator animator;
        if (opening)
            animator = ValueAnimator.ofFloat(0f, 1f);
        else animator = ValueAnimator.ofFloat(1f, 0f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                drawerToggle.onDrawerSlide(drawerLayout, value);
            }
        });
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(duration);
        animator.start();
    }

    private void setupToolbar() {
        // Must come first, because every findViewById here and in setupDrawer and setupAdView
        // looks in this layout.
        setContentView(R.layout.activity_main_drawer);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    private void setupDrawer() {
        toolbarContainer = findViewById(R.id.toolbarContainer);
        banner = findViewById(R.id.Banner);
        bannerText = findViewById(R.id.banner_text);
        drawerLayout = findViewById(R.id.drawer_layout);

        drawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                R.string.Menu_Open,
                R.string.Menu_Closed);

        drawerToggle.setDrawerIndicatorEnabled(true);

        // A back stack that already has entries when the activity is created (for example after
        // recreation) makes the icon snap to its opened state with no animation.
        backStackCount = getSupportFragmentManager().getBackStackEntryCount();

        if (backStackCount > 0) {
            animateDrawerIcon(true, 0);
        } else {
            animateDrawerIcon(false, 0);
        }

        // Morph the drawer icon when the back stack empties or gets its first entry
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Example: a count going 0 to 1 animates open; 1 to 2 does nothing because
                // backStackCount is already 1; 2 to 0 animates closed.
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    animateDrawerIcon(false, 400);
                } else if (backStackCount == 0) {
                    animateDrawerIcon(true, 400);
                }
                // Updated only after the checks above, so the next change is compared against the
                // previous count.
                backStackCount = getSupportFragmentManager().getBackStackEntryCount();
            }
        });

    }

    private void initServices() {
        // This must run before setupAdView, which reads the flag to decide whether to request the
        // banner ad immediately.
        billingAvailable = c.a(this);

        d_2.a(this);
        appBrainConfig = com.appbrain.d_2.a();

        setupAdView();

        if (billingAvailable) {
            String key = getString(R.string.App_RSA);
            billingProcessor = new c(this, key, this);
        }else {
            // Without billing, pro stays off and the menu fragment is updated at once. With
            // billing, that update waits for the `e_` callback.
            proUnlocked = false;
            refreshMenuFragment();
        }

        k.a(getApplicationContext());

        g.a(this);

        setupInterstitial();
    }

    /**
     * The banner container is hidden when loading fails and shown when an ad loads, with a 400 ms
     * flip from rotationX 360 to 0.
     */
    private void setupAdView() {
        adView = findViewById(R.id.adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                banner.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                banner.setVisibility(View.VISIBLE);
                ObjectAnimator.ofFloat(banner, "rotationX", 360, 0).setDuration(400).start();
            }
        });

        // When billing is available, no request is made here; `e_` requests the ad only after
        // `billingProcessor.a("pro_version")` returns false.
        if (!billingAvailable) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }

    private void setupInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.App_Admob_Interticial));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        appBrainInterstitial = com.appbrain.h_2.a().a(com.appbrain.a_2.e).a(this);
    }

    // Randomly shows an AdMob or AppBrain interstitial unless the pro version is owned
    private void showAdIfDue() {

        // nextInt(2) yields 0 or 1. A 0 shows the AdMob interstitial only if it has already
        // loaded, and nothing otherwise; a 1 calls appBrainInterstitial.b instead.
        int random = new Random().nextInt(2);

        if (billingAvailable) {
            if (!billingProcessor.a("pro_version")) {
                if (random == 0) {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                } else {
                    appBrainInterstitial.b(this);
                }
            }
        } else {
            if (random == 0) {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            } else {
                appBrainInterstitial.b(this);
            }
        }
    }

    /**
     * Every error code shows the same short toast; the Throwable is not used.
     */
    @Override
    public void a(int errorCode, Throwable error) {
        Toast.makeText(this, R.string.Toast_Billing_Error, Toast.LENGTH_SHORT).show();
    }

    /**
     * With keepDrawerOpen false, the drawers close and animationDuration goes back to 400 before
     * BibleUtils.openSection receives the section and argument.
     */
    public void openSection(int section, boolean keepDrawerOpen, int argument) {
        if (!keepDrawerOpen) {
            drawerLayout.closeDrawers();
            animationDuration = 400;
        }
        BibleUtils.openSection(this, section, argument);
    }

    /**
     * "pro_version" plays the thanks animation, sets proUnlocked and refreshes the menu. Any other
     * product id goes to billingProcessor.c and gets the donation thanks toast.
     */
    @Override
    public void a(String productId, h details) {
        if (productId.equals("pro_version")) {
            playProThanksAnimation();
            proUnlocked = true;
            refreshMenuFragment();
        } else {
            billingProcessor.c(productId);
            Toast.makeText(this, R.string.Toast_Donate_Thanks, Toast.LENGTH_SHORT).show();
        }
    }

    public void setAnimationDuration(int duration) {
        animationDuration = duration;
    }

    public void setBannerColor(int color) {
        banner.setBackgroundColor(color);
    }

    /**
     * When `billingProcessor.a("pro_version")` returns false, this is where the banner ad is
     * requested on the billing path. Both outcomes end by pushing the new proUnlocked value to the
     * menu.
     */
    @Override
    public void e_() {
        if (billingProcessor.a("pro_version")) {
            proUnlocked = true;
        } else {
            if (adView != null) {
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                adView.loadAd(adRequest);
            }
            proUnlocked = false;
        }
        refreshMenuFragment();
    }

    /**
     * Acts only when `billingProcessor.a("pro_version")` returns true; otherwise proUnlocked and
     * the UI are left unchanged.
     */
    @Override
    public void f_() {
        if (billingProcessor.a("pro_version")) {
            Toast.makeText(this, R.string.Toast_Billing_Restored, Toast.LENGTH_SHORT).show();
            playProThanksAnimation();
            proUnlocked = true;
            refreshMenuFragment();
        }
    }

    public int getAnimationDuration() {
        return animationDuration;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public FrameLayout getToolbarContainer() {
        return toolbarContainer;
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    /**
     * Needs the fragment tagged "fm" to be added already, because the lookup result is cast and
     * called directly. initServices calls this during onCreate when billing is unavailable.
     */
    public void refreshMenuFragment() {
        ((Fragment_Menu) getSupportFragmentManager().findFragmentByTag("fm"))
                .applyProState(billingAvailable, proUnlocked, appBrainConfig);
    }

    /**
     * Timeline from the start: the banner colour fades from primary_transparent to secondary, and
     * the ad view fades out, over 900 ms, after which the ad view is destroyed. The text is
     * replaced at once. After 2700 ms the height animation runs for 600 ms, and the banner is set
     * to GONE at about 3300 ms.
     */
    public void playProThanksAnimation() {

        int fromColor = getResources().getColor(R.color.primary_transparent);
        int toColor = getResources().getColor(R.color.secondary);
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, toColor);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                banner.setBackgroundColor((Integer) animator.getAnimatedValue());
            }
        });

        colorAnimation.setDuration(900);

        BibleUtils.HeightAnimation bannerAnimation = new BibleUtils.HeightAnimation(banner, 0);
        bannerAnimation.setDuration(600);
        bannerAnimation.setStartOffset(2700);
        bannerAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                banner.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        Animation fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeAnimation.setInterpolator(new AccelerateInterpolator());
        fadeAnimation.setDuration(900);
        fadeAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                adView.destroy();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Banner height divided by getDensity, with a third of that used as the text size in dp.
        // Example: a height of 150 and a density of 3.0 give 50, so the text is about 16.7.
        float pixels = banner.getHeight() / utils.display.DisplayUtils.getDensity(this);

        drawerLayout.closeDrawers();
        bannerText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, pixels / 3);
        colorAnimation.start();
        adView.startAnimation(fadeAnimation);
        bannerText.setText(R.string.Ads_Thanks);
        banner.startAnimation(bannerAnimation);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes to billingProcessor.a first; the activity's default handling runs only
        // when that call returns false.
        if (!billingProcessor.a(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * With fragments on the back stack, the default behaviour pops one. Otherwise, an open drawer
     * is closed first. If the drawer is closed, any page other than 1 goes back to page 1, and
     * only page 1 exits after showAdIfDue. Example: on page 3, the first back press goes to page 1
     * and the second leaves.
     */
    @Override
    public void onBackPressed() {

        Fragment_Menu menuFragment = (Fragment_Menu) getSupportFragmentManager().findFragmentByTag("fm");

        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {

            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawer(Gravity.START);
            } else if (menuFragment.getCurrentPage() == 1) {
                showAdIfDue();
                super.onBackPressed();
            } else menuFragment.navigateToPage(1, true);

        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes the new configuration on so the toggle can update itself for it.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupToolbar();
        setupDrawer();
        initServices();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (billingProcessor != null) {
            // Checked for null because the object exists only when billing was available in
            // initServices.
            billingProcessor.c();
        }
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // With back stack entries, the home button pops one fragment. Otherwise the toggle handles
        // it and opens or closes the drawer. In both cases super is still called and its result is
        // returned.
        if (item.getItemId() == android.R.id.home) {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack();
            } else {
                drawerToggle.onOptionsItemSelected(item);
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after the activity state is restored, so the drawer indicator matches whether the
        // drawer is open.
        drawerToggle.syncState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        com.c.a.b.a(this);
        com.c.a.b.a(this, R.style.Theme_Rate_Dialog);
    }

    public boolean isProUnlocked() {
        return proUnlocked;
    }

    public boolean isBillingAvailable() {
        return billingAvailable;
    }

    /**
     * Does nothing unless billingProcessor.d() returns true and `a("pro_version")` returns false;
     * then it calls `a(this, "pro_version")`.
     */
    public void requestProPurchase() {
        if (billingProcessor.d()) {
            if (!billingProcessor.a("pro_version")) {
                billingProcessor.a(this, "pro_version");
            }
        }
    }

    public c getBillingProcessor() {
        return billingProcessor;
    }

}
