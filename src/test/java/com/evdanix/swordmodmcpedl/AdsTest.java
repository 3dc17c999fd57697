package com.evdanix.swordmodmcpedl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evdanix.swordmodmcpedl.ads.AdsConfig;
import com.evdanix.swordmodmcpedl.ads.AdsController;
import com.google.android.libraries.ads.mobile.sdk.MobileAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private ActivityController<MainActivity> controller;

    @Before
    public void resetAds() {
        AppTestSupport.resetAdState();
    }

    @Test
    public void consentAtStartLetsTheBannerFillAdView() {
        controller = AppTestSupport.launch();
        AppTestSupport.waitFor(() -> "Ad".contentEquals(banner().getText()));
        assertTrue(AdsController.isPrivacyOptionsRequired());
    }

    @Test
    public void aBannerUnitThatFailsGivesWayToTheNextAfterTheRetryDelay() {
        MobileAds.setFailingAdUnitIds(string(R.string.id_ads_banner_hight));
        controller = AppTestSupport.launch();
        AppTestSupport.waitFor(() -> logs("BannerAds").stream().anyMatch(m -> m.startsWith("Banner candidate 1 failed")));
        assertEquals("", banner().getText().toString());
        idleFor(AdsConfig.BANNER_RETRY_DELAY_MS);
        assertEquals("Ad", banner().getText().toString());
    }

    @Test
    public void anInterstitialShowsOnceThenWaitsOutTheCooldown() {
        controller = AppTestSupport.launch();
        waitForLog("InterstitialAds", "Interstitial loaded");
        assertTrue(controller.get().showInterstitialAd());
        waitForLog("InterstitialAds", "Interstitial dismissed");
        AppTestSupport.waitFor(() -> logs("InterstitialAds").stream().filter(m -> m.startsWith("Interstitial loaded")).count() == 2);
        assertFalse(controller.get().showInterstitialAd());
        idleFor(AdsConfig.FULLSCREEN_COOLDOWN_MS);
        assertTrue(controller.get().showInterstitialAd());
    }

    @Test
    public void interstitialUnitsAreTriedInOrderAndAnExpiredAdIsDropped() {
        MobileAds.setFailingAdUnitIds(string(R.string.id_ads_interstitial_hight), string(R.string.id_ads_interstitial_mid));
        controller = AppTestSupport.launch();
        waitForLog("InterstitialAds", "Interstitial loaded");
        assertEquals(List.of("Loading interstitial candidate 1", "Loading interstitial candidate 2",
                        "Loading interstitial candidate 3"),
                logs("InterstitialAds").stream().filter(m -> m.startsWith("Loading")).collect(Collectors.toList()));

        idleFor(AdsConfig.INTERSTITIAL_MAX_CACHE_AGE_MS);
        assertFalse(controller.get().showInterstitialAd());
        assertTrue(logs("InterstitialAds").contains("Discarded expired interstitial"));
    }

    @Test
    public void theAppOpenAdShowsOnReturnAfterTenSecondsAway() {
        controller = AppTestSupport.launch();
        waitForLog("AppOpenAds", "App open ad loaded");
        controller.pause().stop();
        idleFor(AdsConfig.APP_OPEN_MIN_BACKGROUND_MS - 1);
        controller.restart().resume();
        assertFalse(logs("AppOpenAds").contains("App open ad showed"));

        controller.pause().stop();
        idleFor(AdsConfig.APP_OPEN_MIN_BACKGROUND_MS);
        controller.restart().resume();
        assertTrue(logs("AppOpenAds").contains("App open ad showed"));
    }

    private TextView banner() {
        FrameLayout adView = controller.get().findViewById(R.id.adView);
        return (TextView) adView.getChildAt(0);
    }

    private String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void waitForLog(String tag, String prefix) {
        AppTestSupport.waitFor(() -> logs(tag).stream().anyMatch(m -> m.startsWith(prefix)));
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }
}
