package com.google.android.libraries.ads.mobile.sdk.banner;

import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;

/** Stand-in (see MobileAds): a banner request, with the size to fill. */
public final class BannerAdRequest extends AdRequest {
    private final AdSize adSize;

    private BannerAdRequest(String adUnitId, AdSize adSize) {
        super(adUnitId);
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public static final class Builder {
        private final String adUnitId;
        private final AdSize adSize;

        public Builder(String adUnitId, AdSize adSize) {
            this.adUnitId = adUnitId;
            this.adSize = adSize;
        }

        public BannerAdRequest build() {
            return new BannerAdRequest(adUnitId, adSize);
        }
    }
}
