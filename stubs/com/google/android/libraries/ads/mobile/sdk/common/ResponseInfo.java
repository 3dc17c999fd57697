package com.google.android.libraries.ads.mobile.sdk.common;

/** Stand-in (see MobileAds): which adapter served an ad. */
public final class ResponseInfo {
    private final String adapterClassName;

    public ResponseInfo(String adapterClassName) {
        this.adapterClassName = adapterClassName;
    }

    public String getAdapterClassName() {
        return adapterClassName;
    }
}
