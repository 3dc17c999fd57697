package com.google.android.libraries.ads.mobile.sdk.initialization;

/** Stand-in (see MobileAds). */
public interface OnAdapterInitializationCompleteListener {
    void onAdapterInitializationComplete(InitializationStatus status);
}
