/*
 * Loads one adaptive banner into a given container, trying three ad unit ids from resources in
 * order. After a failed or thrown request, it moves to the next id following a one-second pause. A
 * generation counter ties each callback to the request that made it, so callbacks from superseded
 * or destroyed requests are ignored or their ads destroyed. After destroy() the manager stays
 * inert. Pending fallback loads live on this instance's own main-thread handler.
 */
package com.evdanix.swordmodmcpedl.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.widget.FrameLayout;

import com.google.android.libraries.ads.mobile.sdk.banner.AdSize;
import com.google.android.libraries.ads.mobile.sdk.banner.AdView;
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd;
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.evdanix.swordmodmcpedl.R;

public final class BannerAdManager {
    private static final String TAG = "BannerAds";

    private final Activity activity;
    private final FrameLayout container;
    /**
     * The order matters: index 0 is always tried first.
     */
    private final String[] adUnitIds;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AdView adView;
    /**
     * Never cleared once set, so load() after destroy() does nothing.
     */
    private boolean destroyed;
    /**
     * Incremented by each new request and by destroy(); a callback holding a different value is
     * stale.
     */
    private int loadingGeneration;

    public BannerAdManager(Activity activity, FrameLayout container) {
        this.activity = activity;
        this.container = container;
        adUnitIds = new String[]{
                activity.getString(R.string.id_ads_banner_hight),
                activity.getString(R.string.id_ads_banner_mid),
                activity.getString(R.string.id_ads_banner_low)
        };
    }

    public void load() {
        loadCandidate(0);
    }

    public void destroy() {
        destroyed = true;
        // Bumping the generation makes any in-flight callback fail its generation check.
        loadingGeneration++;
        // Drops scheduled fallback loads so none runs after destruction.
        mainHandler.removeCallbacksAndMessages(null);
        destroyAdView();
        container.removeAllViews();
    }

    // Tries the ad unit ids in order, falling back to the next one on failure
    private void loadCandidate(int index) {
        if (destroyed) return;
        // Once every candidate has failed, the cycle ends with no banner and no further tries
        // until load() is called again.
        if (index >= adUnitIds.length) {
            Log.w(TAG, "Banner load cycle exhausted");
            return;
        }

        destroyAdView();
        String adUnitId = adUnitIds[index];
        // Blank ids are skipped immediately, without the retry delay.
        if (adUnitId == null || adUnitId.trim().isEmpty()) {
            loadCandidate(index + 1);
            return;
        }

        AdSize adSize = getAdaptiveAdSize();
        adView = new AdView(activity);
        // Clearing first leaves the current AdView as the container's only child.
        container.removeAllViews();
        container.addView(adView);
        int generation = ++loadingGeneration;

        try {
            BannerAdRequest request = new BannerAdRequest.Builder(adUnitId, adSize).build();
            adView.loadAd(request, new AdLoadCallback<BannerAd>() {
                @Override
                public void onAdLoaded(BannerAd loadedAd) {
                    if (!destroyed && generation == loadingGeneration) {
                        Log.d(TAG, "Banner loaded; adapter=" + loadedAd.getResponseInfo().getAdapterClassName());
                    } else {
                        // A late ad from a superseded or destroyed request is destroyed instead of
                        // kept.
                        loadedAd.destroy();
                    }
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    if (destroyed || generation != loadingGeneration) return;
                    Log.w(TAG, "Banner candidate " + (index + 1) + " failed: " + loadAdError.getMessage());
                    // For example, if candidate 1 (index 0) fails, index 1 is tried one second
                    // later.
                    mainHandler.postDelayed(() -> loadCandidate(index + 1), AdsConfig.BANNER_RETRY_DELAY_MS);
                }
            });
        } catch (RuntimeException exception) {
            Log.w(TAG, "Banner request threw for candidate " + (index + 1), exception);
            mainHandler.postDelayed(() -> loadCandidate(index + 1), AdsConfig.BANNER_RETRY_DELAY_MS);
        }
    }

    private AdSize getAdaptiveAdSize() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        // Converts the width to dp; for example, a 1080-pixel-wide display at density 3.0 gives
        // 360.
        int adWidthPixels = (int) (outMetrics.widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidthPixels);
    }

    private void destroyAdView() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }
}
