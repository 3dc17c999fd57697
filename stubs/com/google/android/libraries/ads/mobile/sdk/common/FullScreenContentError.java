package com.google.android.libraries.ads.mobile.sdk.common;

/** Stand-in (see MobileAds): why a full-screen ad could not show. */
public class FullScreenContentError extends AdError {
    public FullScreenContentError(String message) {
        super(message);
    }
}
