/*
 * Keeps at most one preloaded interstitial ad in static state and shows it when asked. configure
 * reads three ad unit ids from string resources, in the order high, mid, low. startLoading
 * switches loading on, and each load cycle tries those units in that order. A cycle moves to the
 * next unit when an id is blank, a request fails or a request throws, and it sets a retry cooldown
 * once every unit has failed. showIfAvailable must run on the main thread: it drops a cached ad
 * that is too old, takes the shared FullscreenAdCoordinator lock and shows the ad, and when the
 * show ends it destroys the ad, releases the lock, starts a forced reload and runs the caller's
 * callback. Load results and show cleanup are posted to MAIN_HANDLER, so these static fields are
 * changed on the main thread.
 */
package com.evdanix.swordmodmcpedl.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback;
import com.evdanix.swordmodmcpedl.R;

import java.util.concurrent.atomic.AtomicBoolean;

public final class InterstitialAdManager {
    private static final String TAG = "InterstitialAds";
    /**
     * Posts work to the main looper so that SDK callbacks and cleanup change the static fields on
     * the main thread.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private static Context applicationContext;
    private static String[] adUnitIds;
    private static InterstitialAd loadedAd;
    /**
     * elapsedRealtime when loadedAd was stored, or 0 when nothing is cached; discardExpiredAd uses
     * it to work out the ad's age.
     */
    private static long loadedAt;
    /**
     * True while a request for some unit is outstanding; while it is set, beginLoadCycle starts
     * nothing new.
     */
    private static boolean loading;
    /**
     * Set once by startLoading; until then beginLoadCycle returns without loading.
     */
    private static boolean started;
    /**
     * Index of the unit being requested; it is read only by the log line for a thrown request.
     */
    private static int nextAdUnitIndex;
    /**
     * Incremented for each request; a callback whose captured generation no longer matches is
     * treated as stale and ignored.
     */
    private static int loadingGeneration;
    /**
     * elapsedRealtime before which non-forced cycles are skipped; 0 means no cooldown is active.
     */
    private static long nextRetryAt;

    private InterstitialAdManager() {
    }

    /**
     * Only the first call has any effect, and it keeps the application context rather than the one
     * passed in. The array order here is the order in which a load cycle tries the units.
     */
    public static void configure(Context context) {
        if (applicationContext != null) {
            return;
        }

        applicationContext = context.getApplicationContext();
        adUnitIds = new String[] {
                applicationContext.getString(R.string.id_ads_interstitial_hight),
                applicationContext.getString(R.string.id_ads_interstitial_mid),
                applicationContext.getString(R.string.id_ads_interstitial_low)
        };
    }

    /**
     * Can be called from any thread because the body is posted to the main thread; repeat calls do
     * nothing. The first cycle is forced, and it does nothing if configure has not run yet, which
     * leaves loading to later showIfAvailable calls.
     */
    public static void startLoading() {
        MAIN_HANDLER.post(() -> {
            if (started) {
                return;
            }

            started = true;
            beginLoadCycle(true);
        });
    }

    public static boolean showIfAvailable(Activity activity) {
        return showIfAvailable(activity, null);
    }

    /**
     * Returns true once a show was attempted, even if show threw. Returns false when no ad is
     * cached (this also starts a non-forced load, which respects the cooldown) or when another
     * fullscreen ad holds the coordinator.
     */
    public static boolean showIfAvailable(Activity activity, Runnable onDismissed) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Interstitial must be shown on the main thread");
        }

        discardExpiredAd();
        final InterstitialAd adToShow = loadedAd;
        if (adToShow == null) {
            beginLoadCycle(false);
            Log.d(TAG, "No cached interstitial available");
            return false;
        }

        // Another fullscreen ad is active, so the cached ad is kept for a later call.
        if (!FullscreenAdCoordinator.tryAcquire()) {
            return false;
        }

        // Clearing the cache before showing means the same ad can't be shown twice, and it lets
        // the reload in finishShow pass beginLoadCycle's loadedAd check.
        loadedAd = null;
        loadedAt = 0L;
        // Makes cleanup run at most once: if show throws and a failure callback still arrives
        // later, the second finishShow call returns at once.
        AtomicBoolean finished = new AtomicBoolean(false);
        Runnable finishShow = () -> {
            if (!finished.compareAndSet(false, true)) {
                return;
            }

            // Runs on the main thread, and the reload is forced so it ignores any cooldown;
            // onDismissed runs only after the new cycle has been started.
            MAIN_HANDLER.post(() -> {
                adToShow.destroy();
                FullscreenAdCoordinator.release();
                beginLoadCycle(true);
                if (onDismissed != null) {
                    onDismissed.run();
                }
            });
        };

        adToShow.setAdEventCallback(new InterstitialAdEventCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                FullscreenAdCoordinator.markShown();
                Log.d(TAG, "Interstitial showed");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                Log.d(TAG, "Interstitial dismissed");
                finishShow.run();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(FullScreenContentError fullScreenContentError) {
                Log.w(TAG, "Interstitial failed to show: " + fullScreenContentError.getMessage());
                finishShow.run();
            }
        });

        try {
            adToShow.show(activity);
            return true;
        } catch (RuntimeException exception) {
            Log.w(TAG, "Interstitial show threw", exception);
            finishShow.run();
            return true;
        }
    }

    /**
     * Does nothing unless loading has started, configure has run, no request is running and no ad
     * is cached. forceRetry skips the cooldown check, and every cycle starts again at index 0.
     */
    private static void beginLoadCycle(boolean forceRetry) {
        if (!started || applicationContext == null || loading || loadedAd != null) {
            return;
        }

        if (!forceRetry && SystemClock.elapsedRealtime() < nextRetryAt) {
            return;
        }

        nextRetryAt = 0L;
        loadAdUnit(0);
    }

    private static void loadAdUnit(int index) {
        // Every unit has been tried. For example, if the last unit fails at 100000 ms and the
        // cooldown is 30000 ms, showIfAvailable calls before 130000 start no load, while a forced
        // cycle still would.
        if (index >= adUnitIds.length) {
            loading = false;
            nextRetryAt = SystemClock.elapsedRealtime() + AdsConfig.INTERSTITIAL_RETRY_COOLDOWN_MS;
            Log.w(TAG, "Interstitial load cycle exhausted");
            return;
        }

        String unitId = adUnitIds[index];
        // A null or blank id is skipped at once by recursing, without making a request.
        if (unitId == null || unitId.trim().isEmpty()) {
            loadAdUnit(index + 1);
            return;
        }

        loading = true;
        nextAdUnitIndex = index;
        int generation = ++loadingGeneration;
        Log.d(TAG, "Loading interstitial candidate " + (index + 1));
        try {
            InterstitialAd.load(new AdRequest.Builder(unitId).build(), new AdLoadCallback<InterstitialAd>() {
                @Override
                public void onAdLoaded(InterstitialAd ad) {
                    MAIN_HANDLER.post(() -> {
                        // A result that is stale or arrives while no load is in flight is
                        // destroyed rather than cached.
                        if (!loading || generation != loadingGeneration) {
                            ad.destroy();
                            return;
                        }

                        loading = false;
                        // beginLoadCycle only starts when nothing is cached, so this normally
                        // finds null; any older ad is destroyed before it is replaced.
                        if (loadedAd != null) {
                            loadedAd.destroy();
                        }
                        loadedAd = ad;
                        loadedAt = SystemClock.elapsedRealtime();
                        nextRetryAt = 0L;
                        Log.d(TAG, "Interstitial loaded; adapter=" + ad.getResponseInfo().getAdapterClassName());
                    });
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    MAIN_HANDLER.post(() -> {
                        // A failure moves on to the next unit, so one cycle walks high, then mid,
                        // then low.
                        if (!loading || generation != loadingGeneration) {
                            return;
                        }

                        loading = false;
                        Log.w(TAG, "Interstitial candidate " + (index + 1) + " failed: " + loadAdError.getMessage());
                        loadAdUnit(index + 1);
                    });
                }
            });
        } catch (RuntimeException exception) {
            loading = false;
            Log.w(TAG, "Interstitial request threw for candidate " + (nextAdUnitIndex + 1), exception);
            // The next unit is tried on a later turn of the main loop instead of through direct
            // recursion.
            MAIN_HANDLER.post(() -> loadAdUnit(index + 1));
        }
    }

    private static void discardExpiredAd() {
        // An ad whose age is at least the maximum cache age is destroyed and cleared, so it is
        // never shown.
        if (loadedAd == null || SystemClock.elapsedRealtime() - loadedAt < AdsConfig.INTERSTITIAL_MAX_CACHE_AGE_MS) {
            return;
        }

        loadedAd.destroy();
        loadedAd = null;
        loadedAt = 0L;
        Log.d(TAG, "Discarded expired interstitial");
    }
}
