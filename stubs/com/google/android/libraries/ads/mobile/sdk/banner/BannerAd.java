package com.google.android.libraries.ads.mobile.sdk.banner;

import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo;

/** Stand-in (see MobileAds): a loaded banner. */
public final class BannerAd {
    private final ResponseInfo responseInfo = new ResponseInfo(BannerAd.class.getName());

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    /**
     * The body is empty here, while the SDK's version releases the ad.
     */
    public void destroy() {
    }
}
