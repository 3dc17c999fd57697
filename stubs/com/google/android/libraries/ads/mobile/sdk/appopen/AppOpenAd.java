package com.google.android.libraries.ads.mobile.sdk.appopen;

import com.google.android.libraries.ads.mobile.sdk.MobileAds;
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenAd;

/** Stand-in (see MobileAds). */
public final class AppOpenAd extends FullScreenAd<AppOpenAdEventCallback> {
    public static void load(AdRequest request, AdLoadCallback<AppOpenAd> callback) {
        // No request is sent to a server.
        MobileAds.load(request.getAdUnitId(), callback, AppOpenAd::new);
    }
}
