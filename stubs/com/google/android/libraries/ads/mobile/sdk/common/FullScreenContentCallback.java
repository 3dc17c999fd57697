package com.google.android.libraries.ads.mobile.sdk.common;

/** Stand-in (see MobileAds): what a full-screen ad reports while it shows. */
public interface FullScreenContentCallback {
    default void onAdShowedFullScreenContent() {
    }

    default void onAdDismissedFullScreenContent() {
    }

    default void onAdFailedToShowFullScreenContent(FullScreenContentError fullScreenContentError) {
    }
}
