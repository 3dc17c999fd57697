/*
 * Caches at most one app open ad in static state and shows it on request. preload() and the retry
 * path run loadAd on the main looper, which stores the loaded ad with its load time.
 * showIfAvailable shows the ad only if it is under four hours old and FullscreenAdCoordinator
 * grants the fullscreen slot. After dismissal or failure, it destroys the ad, frees the slot and
 * loads a new one. configure() must run before any load; otherwise loadAd returns without
 * requesting.
 */
package com.evdanix.swordmodmcpedl.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.libraries.ads.mobile.sdk.appopen.AppOpenAd;
import com.google.android.libraries.ads.mobile.sdk.appopen.AppOpenAdEventCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.evdanix.swordmodmcpedl.R;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AppOpenAdManager {
    private static final String TAG = "AppOpenAds";
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private static Context applicationContext;
    private static AppOpenAd appOpenAd;
    /**
     * elapsedRealtime of the last successful load, or 0 when nothing is cached; wall-clock changes
     * do not affect it.
     */
    private static long loadTime;
    /**
     * True while a request is in flight, which blocks a second concurrent request.
     */
    private static boolean loading;
    /**
     * Failures counted since the last non-retry load; this count sets the retry delay.
     */
    private static int loadAttempts;

    private AppOpenAdManager() {
    }

    public static void configure(Context context) {
        // Only the application context is kept, so this static field holds no activity.
        if (applicationContext == null) applicationContext = context.getApplicationContext();
    }

    public static void preload() {
        MAIN_HANDLER.post(() -> loadAd(false));
    }

    public static boolean showIfAvailable(Activity activity) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("App open ad must be shown on the main thread");
        }
        // A stale or missing ad is dropped and a reload is started, so a later foreground can
        // succeed; this call shows nothing.
        if (!isAdAvailable()) {
            destroyCachedAd();
            loadAd(false);
            return false;
        }
        // Refused while another fullscreen ad is up, or within the cooldown after the last one
        // showed.
        if (!FullscreenAdCoordinator.tryAcquire()) return false;

        // Captured locally so cleanup destroys exactly the ad being shown, even if the cached
        // field changes meanwhile.
        AppOpenAd adToShow = appOpenAd;
        if (adToShow == null) {
            FullscreenAdCoordinator.release();
            return false;
        }
        // Ensures the cleanup below runs only once per show
        AtomicBoolean finished = new AtomicBoolean(false);
        Runnable finish = () -> {
            if (!finished.compareAndSet(false, true)) return;
            // Cleanup clears the cache only if it still holds this ad, so an ad loaded in the
            // meantime survives. Releasing the slot here is what lets the next fullscreen ad
            // acquire it.
            MAIN_HANDLER.post(() -> {
                if (appOpenAd == adToShow) {
                    appOpenAd = null;
                    loadTime = 0L;
                }
                adToShow.destroy();
                FullscreenAdCoordinator.release();
                preload();
            });
        };
        adToShow.setAdEventCallback(new AppOpenAdEventCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                // The cooldown is stamped when the ad actually appears, not when the slot is
                // acquired.
                FullscreenAdCoordinator.markShown();
                Log.d(TAG, "App open ad showed");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                Log.d(TAG, "App open ad dismissed");
                finish.run();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(FullScreenContentError fullScreenError) {
                Log.w(TAG, "App open ad failed to show: " + fullScreenError.getMessage());
                finish.run();
            }
        });

        try {
            adToShow.show(activity);
            return true;
        } catch (RuntimeException exception) {
            Log.w(TAG, "App open show threw", exception);
            finish.run();
            return false;
        }
    }

    private static void loadAd(boolean retry) {
        // Returns early when unconfigured, already loading, or already holding a fresh ad, so
        // repeated preload calls do not stack requests.
        if (applicationContext == null || loading || isAdAvailable()) return;
        // A fresh load resets the attempt counter; retries keep it so the delay can grow.
        if (!retry) loadAttempts = 0;
        loading = true;

        String unitId = applicationContext.getString(R.string.id_ads_open);
        try {
            AppOpenAd.load(
                    new AdRequest.Builder(unitId).build(),
                    new AdLoadCallback<AppOpenAd>() {
                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            // Results are posted so these static fields are updated on the main
                            // thread, like this class's other calls.
                            MAIN_HANDLER.post(() -> {
                                // Any older cached ad is destroyed before the new one replaces it.
                                destroyCachedAd();
                                appOpenAd = ad;
                                loadTime = SystemClock.elapsedRealtime();
                                loading = false;
                                loadAttempts = 0;
                                Log.d(TAG, "App open ad loaded; adapter=" + ad.getResponseInfo().getAdapterClassName());
                            });
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            MAIN_HANDLER.post(() -> {
                                loading = false;
                                loadAttempts++;
                                Log.w(TAG, "App open ad failed to load: " + loadAdError.getMessage());
                                // With a 2,000 ms base and a cap of 3, the first failure retries
                                // after 2,000 ms and the second after 4,000 ms. The third failure
                                // brings the count to 3 and stops retrying.
                                if (loadAttempts < AdsConfig.APP_OPEN_MAX_LOAD_RETRIES) {
                                    long delay = loadAttempts * AdsConfig.APP_OPEN_RETRY_BASE_DELAY_MS;
                                    MAIN_HANDLER.postDelayed(() -> loadAd(true), delay);
                                }
                            });
                        }
                    });
        } catch (RuntimeException exception) {
            // A synchronous throw schedules no retry; the next preload or show call starts over.
            loading = false;
            Log.w(TAG, "App open request threw", exception);
        }
    }

    private static boolean isAdAvailable() {
        // An ad counts as fresh only if it is present, stamped and under four hours old; for
        // example, one loaded 3 h 59 min ago qualifies and one loaded exactly 4 h ago does not.
        return appOpenAd != null
                && loadTime != 0L
                && SystemClock.elapsedRealtime() - loadTime < AdsConfig.APP_OPEN_MAX_AGE_MS;
    }

    private static void destroyCachedAd() {
        if (appOpenAd != null) {
            appOpenAd.destroy();
            appOpenAd = null;
        }
        loadTime = 0L;
    }
}
