/*
 * Sets up and sequences the interstitial, app open and banner ads through static state.
 * configure() must run first with the Application. requestConsentAndInitialize() then gathers
 * consent and starts the Mobile Ads SDK once, and enableAdLoading() flips a one-time flag that
 * starts loading for all three formats. Activities get a banner manager bound to their
 * FrameLayout, and report returns to the foreground so an app open ad can show after a long enough
 * absence.
 */
package com.evdanix.swordmodmcpedl.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

import com.google.android.libraries.ads.mobile.sdk.MobileAds;
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationConfig;
import com.evdanix.swordmodmcpedl.R;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AdsController {
    private static final String TAG = "AdsController";

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Guards initializeSdkOnce, so repeated consent callbacks start the SDK at most once.
     */
    private static final AtomicBoolean INITIALIZATION_STARTED = new AtomicBoolean(false);
    /**
     * Set by whichever comes first: mediation completion or the wait cap. Until then, new banner
     * managers are created without loading.
     */
    private static final AtomicBoolean AD_LOADING_STARTED = new AtomicBoolean(false);

    private static Application application;
    private static UmpConsentManager consentManager;
    private static BannerAdManager bannerManager;
    /**
     * Weak, so this static field does not keep a finished activity alive; it serves only the
     * options-menu refresh after consent changes.
     */
    private static WeakReference<Activity> consentActivity = new WeakReference<>(null);

    private AdsController() {
    }

    public static synchronized void configure(Application application) {
        // A second call is ignored, so the first Application and consent manager stay in place.
        if (AdsController.application != null) return;
        AdsController.application = application;
        consentManager = new UmpConsentManager(application);
        // The refresh is posted to the main looper, whatever thread reports the change. It is
        // skipped if the activity is gone, finishing or destroyed.
        consentManager.setOnConsentStatusChanged(() -> MAIN_HANDLER.post(() -> {
            Activity activity = consentActivity.get();
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                activity.invalidateOptionsMenu();
            }
        }));
        InterstitialAdManager.configure(application);
        AppOpenAdManager.configure(application);
    }

    public static void requestConsentAndInitialize(Activity activity) {
        if (consentManager == null) throw new IllegalStateException("AdsController must be configured first");
        consentActivity = new WeakReference<>(activity);
        // initializeSdkOnce is passed as the completion callback; UmpConsentManager decides when
        // to call it.
        consentManager.requestConsent(activity, AdsController::initializeSdkOnce);
    }

    public static synchronized BannerAdManager createBannerManager(Activity activity, FrameLayout container) {
        // Only one banner manager is registered at a time. The previous one is destroyed first,
        // which also cancels its pending fallback loads.
        if (bannerManager != null) bannerManager.destroy();
        bannerManager = new BannerAdManager(activity, container);
        // If loading is already enabled, the banner loads now; otherwise enableAdLoading loads it
        // later.
        if (AD_LOADING_STARTED.get()) bannerManager.load();
        return bannerManager;
    }

    public static synchronized void releaseBannerManager(BannerAdManager manager) {
        manager.destroy();
        // The identity check keeps a newer manager registered when an older one is released late.
        if (bannerManager == manager) bannerManager = null;
    }

    public static boolean showInterstitial(Activity activity) {
        return InterstitialAdManager.showIfAvailable(activity);
    }

    public static boolean showInterstitial(Activity activity, Runnable afterDismiss) {
        return InterstitialAdManager.showIfAvailable(activity, afterDismiss);
    }

    public static void onAppForegrounded(Activity activity, long backgroundedMs) {
        // For example, a return after 8 seconds (8,000 < 10,000 ms) shows nothing, while a return
        // after 12 seconds shows an app open ad if a fresh one is cached.
        if (AD_LOADING_STARTED.get() && backgroundedMs >= AdsConfig.APP_OPEN_MIN_BACKGROUND_MS) {
            AppOpenAdManager.showIfAvailable(activity);
        }
    }

    public static boolean isPrivacyOptionsRequired() {
        return consentManager != null && consentManager.isPrivacyOptionsRequired();
    }

    public static void showPrivacyOptions(Activity activity) {
        if (consentManager != null) consentManager.showPrivacyOptions(activity);
    }

    private static void initializeSdkOnce() {
        if (!INITIALIZATION_STARTED.compareAndSet(false, true)) return;

        // SDK initialization runs on a separate named thread, not on the caller's thread.
        new Thread(() -> {
            InitializationConfig config = new InitializationConfig.Builder(application.getString(R.string.id_ads_mobile)).build();
            MobileAds.initialize(application, config, status -> {
                status.getAdapterStatusMap().forEach((adapterClassName, adapterStatus) -> Log.d(
                        TAG,
                        "Mediation adapter=" + adapterClassName
                                + ", state=" + adapterStatus.getInitializationState()
                                + ", latencyMs=" + adapterStatus.getLatency()
                                + ", description=" + adapterStatus.getDescription()));
                // This callback and the delayed post below race; whichever runs first enables
                // loading, and the flag turns the second into a no-op.
                MAIN_HANDLER.post(() -> enableAdLoading("mediation adapters completed initialization"));
            });
            // Start loading ads even if mediation adapters never report completion
            MAIN_HANDLER.postDelayed(
                    () -> enableAdLoading("mediation wait capped at " + AdsConfig.MEDIATION_INITIALIZATION_WAIT_MS + "ms"),
                    AdsConfig.MEDIATION_INITIALIZATION_WAIT_MS);
        }, "mobile-ads-init").start();
    }

    private static void enableAdLoading(String reason) {
        // compareAndSet lets only the first of the two triggers continue.
        if (!AD_LOADING_STARTED.compareAndSet(false, true)) return;
        InterstitialAdManager.startLoading();
        AppOpenAdManager.preload();
        // bannerManager is read under the class lock because createBannerManager and
        // releaseBannerManager change it under the same lock.
        synchronized (AdsController.class) {
            if (bannerManager != null) bannerManager.load();
        }
        Log.d(TAG, "Ad loading enabled: " + reason);
    }
}
