package com.google.android.libraries.ads.mobile.sdk.common;

/** Stand-in (see MobileAds): the result of one ad request. */
public interface AdLoadCallback<T> {
    default void onAdLoaded(T ad) {
    }

    default void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
