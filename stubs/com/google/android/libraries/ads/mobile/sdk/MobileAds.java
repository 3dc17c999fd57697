package com.google.android.libraries.ads.mobile.sdk;

import android.content.Context;

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationConfig;
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationStatus;
import com.google.android.libraries.ads.mobile.sdk.initialization.OnAdapterInitializationCompleteListener;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

/**
 * Stand-in for the Google Mobile Ads SDK (next generation), which no registry here serves; it
 * reaches no ad server. Initialization starts no mediation adapter, and an ad loads for every unit
 * id except those that a test names in setFailingAdUnitIds.
 */
public final class MobileAds {
    private static volatile Set<String> failingAdUnitIds = Collections.emptySet();

    private MobileAds() {
    }

    public static void initialize(Context context, InitializationConfig config,
                                  OnAdapterInitializationCompleteListener listener) {
        // The listener is called synchronously, inside initialize, with an empty adapter map. The
        // SDK reports later, once its adapters have started.
        listener.onAdapterInitializationComplete(new InitializationStatus(Collections.emptyMap()));
    }

    /** For tests only: loads for these unit ids fail from now on, in place of the earlier ones. */
    public static void setFailingAdUnitIds(String... adUnitIds) {
        failingAdUnitIds = new HashSet<>(Arrays.asList(adUnitIds));
    }

    /** Answers a load request at once: the ad, or an error that names the unit. */
    public static <T> void load(String adUnitId, AdLoadCallback<T> callback, Supplier<T> ad) {
        if (failingAdUnitIds.contains(adUnitId)) {
            callback.onAdFailedToLoad(new LoadAdError("No fill for ad unit " + adUnitId));
        } else {
            callback.onAdLoaded(ad.get());
        }
    }
}
