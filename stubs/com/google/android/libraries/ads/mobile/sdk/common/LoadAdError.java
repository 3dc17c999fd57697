package com.google.android.libraries.ads.mobile.sdk.common;

/** Stand-in (see MobileAds): why an ad request brought no ad. */
public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
