package com.google.android.libraries.ads.mobile.sdk.common;

import android.app.Activity;

/**
 * Stand-in (see MobileAds): a loaded full-screen ad. show() reports that the ad showed and then
 * that the user dismissed it.
 */
public abstract class FullScreenAd<C extends FullScreenContentCallback> {
    /**
     * Names the ad's own class as the adapter, where the SDK names the mediation adapter that
     * served it.
     */
    private final ResponseInfo responseInfo = new ResponseInfo(getClass().getName());
    private C adEventCallback;

    public void setAdEventCallback(C adEventCallback) {
        this.adEventCallback = adEventCallback;
    }

    public void show(Activity activity) {
        if (adEventCallback != null) {
            adEventCallback.onAdShowedFullScreenContent();
            adEventCallback.onAdDismissedFullScreenContent();
        }
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void destroy() {
        adEventCallback = null;
    }
}
