package com.google.android.libraries.ads.mobile.sdk.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.google.android.libraries.ads.mobile.sdk.MobileAds;
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;

/** Stand-in (see MobileAds): a plain view that shows the word "Ad" once a banner loads. */
public final class AdView extends TextView {
    public AdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
    }

    public void loadAd(BannerAdRequest request, AdLoadCallback<BannerAd> callback) {
        MobileAds.load(request.getAdUnitId(), new AdLoadCallback<BannerAd>() {
            @Override
            public void onAdLoaded(BannerAd ad) {
                // This draws a text label and sets its own height in pixels from the requested dp
                // size, where the SDK renders the ad's creative.
                setText("Ad");
                setHeight(Math.round(request.getAdSize().getHeight() * getResources().getDisplayMetrics().density));
                callback.onAdLoaded(ad);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                callback.onAdFailedToLoad(error);
            }
        }, BannerAd::new);
    }

    public void destroy() {
        setText(null);
    }
}
