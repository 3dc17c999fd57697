package com.google.android.libraries.ads.mobile.sdk.interstitial;

import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentCallback;

/** Stand-in (see MobileAds). */
public interface InterstitialAdEventCallback extends FullScreenContentCallback {
}
