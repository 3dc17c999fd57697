package com.google.android.libraries.ads.mobile.sdk.banner;

import android.content.Context;

/** Stand-in (see MobileAds): a banner's size in dp. */
public final class AdSize {
    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The width asked, and a height of a sixth of it, kept between 50 and 90 dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // The context is ignored: a width of 320 gives a height of 53 on every device.
        return new AdSize(width, Math.max(50, Math.min(90, width / 6)));
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
