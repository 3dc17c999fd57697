/*
 * Hosts the app's single screen: an edge-to-edge layout with a title-less toolbar wired to the
 * navigation graph, a banner ad slot and an app-bar menu. onCreate sizes the system-bar areas,
 * creates the banner manager, starts the ad consent request and binds the action bar to the
 * NavController, and onDestroy releases the banner manager it created. The menu leads to the
 * in-app review flow, which falls back to the Play Store listing, a share chooser, or privacy
 * options that show only when AdsController says they are required. showInterstitialAd passes
 * AdsController's interstitial call through to any caller that holds this activity.
 */
package com.evdanix.swordmodmcpedl;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.evdanix.swordmodmcpedl.ads.AdsController;
import com.evdanix.swordmodmcpedl.ads.BannerAdManager;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class MainActivity extends AppCompatActivity {

    /**
     * Used only in the share text; goToStore builds its fallback links from the running package
     * name instead.
     */
    private static final String GOOGLE_PLAY_STORE_APP_LINK =
            "https://play.google.com/store/apps/details?id=com.samplestudio.swordmodmcpedl";
        /**
         * Container view for the banner; set in onCreate and cleared in onDestroy.
         */
        private FrameLayout frameLayout;
        /**
         * Owned by this activity: created in onCreate and handed back to AdsController in
         * onDestroy.
         */
        private BannerAdManager bannerAdManager;

    @Override
        protected void onCreate(Bundle savedInstanceState) {
                super . onCreate ( savedInstanceState );

            // Enable edge-to-edge display

                WindowCompat.setDecorFitsSystemWindows ( getWindow (), false );
            setContentView(R.layout.activity_main);

            // Must come after setContentView, because it looks up mainRoot and
            // statusBarBackground, and those lookups return null until the layout is inflated.
            configureSystemBars();

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
                frameLayout = findViewById(R.id.adView);
                bannerAdManager = AdsController.createBannerManager(this, frameLayout);
                AdsController.requestConsentAndInitialize(this);
                // Both fragments are top-level destinations, so neither of them shows an Up arrow
                // in the toolbar.
                AppBarConfiguration appBarConfiguration =
                        new AppBarConfiguration.Builder(R.id.modsListFragment, R.id.modDetailsFragment)
                                .build();
                NavHostFragment navHostFragment =
                        (NavHostFragment)
                                getSupportFragmentManager().findFragmentById(R.id.my_nav_gui_fragment);
            // findFragmentById returns null when the inflated layout has no host fragment with
            // this id, so this fails at once with a clear message rather than with a
            // NullPointerException on the next line.
            if (navHostFragment == null) {
                    throw new IllegalStateException("Navigation host is missing");
                }
                NavController navController = navHostFragment.getNavController();
                NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);

            setListeners();

            }


    /**
     * Each time insets are dispatched to mainRoot, statusBarBackground is sized to the status-bar
     * height and mainRoot gets a bottom padding equal to the navigation-bar height, leaving the
     * other padding sides at zero.
     */
    private void configureSystemBars() {

            final View mainRoot = findViewById(R.id.mainRoot);
            final View statusBarBackground = findViewById(R.id.statusBarBackground);

            // Use light status bar icons
            WindowInsetsControllerCompat windowInsetsControllerCompat = new WindowInsetsControllerCompat(
                    getWindow() ,getWindow().getDecorView()
            );
            windowInsetsControllerCompat.setAppearanceLightStatusBars(false);

            ViewCompat.setOnApplyWindowInsetsListener(mainRoot, (view , windowInsets)-> {
                // Get the status bar and navigation bar insets
                Insets statusBars = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars());
                Insets navigationBars = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars());

                // Set statusBarBackground height based on the status bar insets
                ViewGroup.LayoutParams layoutParams = statusBarBackground.getLayoutParams();
                // Layout params are set again only when the height has changed, so a repeated
                // dispatch with the same insets does not trigger another layout pass. Example: a
                // 63 px status bar turns a 0 px height into 63 and then leaves it alone.
                if (layoutParams.height != statusBars.top) {
                    layoutParams.height = statusBars.top;
                    statusBarBackground.setLayoutParams(layoutParams);
                }

                // Apply the navigation bar height as bottom padding to mainRoot
                view.setPadding(0, 0, 0, navigationBars.bottom);

                // The insets are returned unconsumed, so child views still receive them.
                return windowInsets;
            });

            // Asks for an inset pass now, so the listener runs even when the window has already
            // dispatched insets before it was attached.
            ViewCompat.requestApplyInsets(mainRoot);
        }

    /**
     * The top menu icon only shows a toast; it does not open a menu or navigate anywhere.
     */
    private void setListeners() {
        findViewById(R.id.ivMenuTOPs)
                .setOnClickListener(view ->
                        Toast.makeText(MainActivity.this, "Latest Updated!", Toast.LENGTH_SHORT)
                                .show());
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context makes view inflation in this activity pass through ViewPump's
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

        @Override
        public boolean onSupportNavigateUp () {
            NavController navController =
                    Navigation.findNavController(findViewById(R.id.my_nav_gui_fragment));
            // Returns false when the back stack has nothing to pop, and the superclass handler is
            // not called in that case.
            return navController.navigateUp();
        }

        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.main_menu, menu);
                // Only show privacy options in the app bar menu if they are required
                MenuItem menuItem = menu.findItem(R.id.privacy_options);
                if (menuItem != null) {
                    // Visibility is worked out only when the menu is created, so a later change in
                    // the privacy requirement shows up only after the options menu is invalidated.
                    menuItem.setVisible(AdsController.isPrivacyOptionsRequired());
                }
                return true;
        }

            /**
             * Requests a ReviewInfo from the Play review API and, on success, launches the review
             * flow on the given context, which is cast to Activity, so callers must pass an
             * Activity. If the request itself fails, the failure listener opens the store listing
             * instead. A null context does nothing.
             */
            public static void goToStore(Context context) {
                if (context == null) {
                    return;
                }

                ReviewManager manager = ReviewManagerFactory.create(context);
                Task<ReviewInfo> request = manager.requestReviewFlow();
                request.addOnCompleteListener(
                        new OnCompleteListener<ReviewInfo>() {
                            @Override
                            public void onComplete(@NonNull Task<ReviewInfo> task) {
                                // The complete listener runs on both success and failure; on
                                // failure it does nothing here, and the separate failure listener
                                // below handles the store fallback.
                                if (task.isSuccessful()) {
                                    // We can get the ReviewInfo object
                                    ReviewInfo reviewInfo = task.getResult();
                                    Task<Void> flow = manager.launchReviewFlow((Activity) context, reviewInfo);
                                    flow.addOnFailureListener(
                                            new OnFailureListener() {
                                                @Override
                                                public void onFailure(@NonNull Exception e) {
                                                    Toast.makeText(context, "Rating Failed", Toast.LENGTH_SHORT).show();
                                                }
                                            })
                                            .addOnCompleteListener(
                                                    new OnCompleteListener<Void>() {
                                                        @Override
                                                        public void onComplete(@NonNull Task<Void> task) {
                                                            if (task.isSuccessful()) {
                                                                Toast.makeText(context, "Review Completed, Thank You!", Toast.LENGTH_SHORT)
                                                                        .show();
                                                            }
                                                        }
                                                    });
                                }
                            }
                        })
                        .addOnFailureListener(
                                new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception e) {
                                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the
                                        // context passed in is not an Activity.
                                        String appPackageName = context.getPackageName();
                                        try {
                                            context.startActivity(
                                                    new Intent(
                                                            Intent.ACTION_VIEW,
                                                            Uri.parse("market://details?id=" + appPackageName))
                                                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                        } catch (ActivityNotFoundException anfe) {
                                            // The market: scheme has no handler when no store app
                                            // is installed, so the web listing for the same
                                            // package id is opened instead.
                                            context.startActivity(
                                                    new Intent(
                                                            Intent.ACTION_VIEW,
                                                            Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName))
                                                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                        }
                                    }
                                });
            }

        @Override
        public boolean onOptionsItemSelected (MenuItem item){
            // Handle item selection
            int itemId = item.getItemId();

    // Menu ids are checked one after another; any id not matched here falls through to the
    // superclass.
    if (itemId == R.id.link_to_store) {
        goToStore(this);
        return true;
    } else if (itemId == R.id.ic_share_btn) {
                // Create a sharing intent
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // Set text of the intent
                String shareText = "Share " + GOOGLE_PLAY_STORE_APP_LINK + " to your friends!";
                intent.putExtra(Intent.EXTRA_TEXT, shareText);
                // Create a chooser intent
                Intent chooserIntent = Intent.createChooser(
                        intent, "Choose sharing method");
                // Start the activity with the chooser intent
                startActivity(chooserIntent);
                return true;
        } else if (itemId == R.id.privacy_options) {
                // Opens the consent privacy options; the menu item is visible only when
                // AdsController reported them required.
                AdsController.showPrivacyOptions(this);
                return true;

        }

                return super.onOptionsItemSelected(item);
            }

        /**
         * Returns whatever boolean AdsController.showInterstitial returns for this activity.
         */
        public boolean showInterstitialAd() {
            return AdsController.showInterstitial(this);
        }

        @Override
        protected void onDestroy() {
            // The null check covers an onCreate that threw before the manager was assigned;
            // setting the field to null afterwards keeps a second release from happening.
            if (bannerAdManager != null) {
                AdsController.releaseBannerManager(bannerAdManager);
                bannerAdManager = null;
            }

                // Drops the reference to the ad container view along with the rest of the
                // destroyed layout.
                frameLayout = null;
                super . onDestroy ();
            }
        }
