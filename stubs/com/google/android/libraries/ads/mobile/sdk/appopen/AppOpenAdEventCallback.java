package com.google.android.libraries.ads.mobile.sdk.appopen;

import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentCallback;

/** Stand-in (see MobileAds). */
public interface AppOpenAdEventCallback extends FullScreenContentCallback {
}
