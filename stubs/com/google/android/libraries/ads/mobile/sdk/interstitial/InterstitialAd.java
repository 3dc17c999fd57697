package com.google.android.libraries.ads.mobile.sdk.interstitial;

import com.google.android.libraries.ads.mobile.sdk.MobileAds;
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenAd;

/** Stand-in (see MobileAds). */
public final class InterstitialAd extends FullScreenAd<InterstitialAdEventCallback> {
    public static void load(AdRequest request, AdLoadCallback<InterstitialAd> callback) {
        MobileAds.load(request.getAdUnitId(), callback, InterstitialAd::new);
    }
}
