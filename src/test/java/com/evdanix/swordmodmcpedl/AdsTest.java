/*
 * Checks the banner, interstitial and app-open behaviour of the running app through what it shows:
 * the banner's text, the result of showInterstitialAd and the messages the ad classes log. Each
 * test starts from a reset ad state and picks which ad units fail through
 * MobileAds.setFailingAdUnitIds. It then launches MainActivity and moves the main looper's clock
 * with idleFor to cross the delays in AdsConfig. Loads finish on other threads, which is why the
 * tests wait on log counts rather than asserting at once.
 */
package com.evdanix.swordmodmcpedl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.evdanix.swordmodmcpedl.AppTestSupport.logs;
import static com.evdanix.swordmodmcpedl.AppTestSupport.waitForLog;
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

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private ActivityController<MainActivity> controller;

    @Before
    public void resetAds() {
        // Static ad and consent state would otherwise carry over from the previous test in the
        // same run.
        AppTestSupport.resetAdState();
    }

    @Test
    public void consentAtStartLetsTheBannerFillAdView() {
        controller = AppTestSupport.launch();
        // Polls, because consent and the banner load finish off the main thread. The check that
        // follows shows that consent at launch left privacy options required.
        AppTestSupport.waitFor(() -> "Ad".contentEquals(banner().getText()));
        assertTrue(AdsController.isPrivacyOptionsRequired());
    }

    @Test
    public void aBannerUnitThatFailsGivesWayToTheNextAfterTheRetryDelay() {
        // Only the first banner unit fails. The next candidate is tried only after the retry
        // delay, so the view stays empty until the clock is advanced.
        MobileAds.setFailingAdUnitIds(string(R.string.id_ads_banner_hight));
        controller = AppTestSupport.launch();
        waitForLog("BannerAds", "Banner candidate 1 failed", 1);
        assertEquals("", banner().getText().toString());
        // Advances the main looper's clock by exactly the delay and runs everything that falls due
        // in that span.
        idleFor(AdsConfig.BANNER_RETRY_DELAY_MS);
        assertEquals("Ad", banner().getText().toString());
    }

    @Test
    public void anInterstitialShowsOnceThenWaitsOutTheCooldown() {
        controller = AppTestSupport.launch();
        waitForLog("InterstitialAds", "Interstitial loaded", 1);
        // True means an ad was shown. The wait for a second loaded message shows that a
        // replacement is loaded right after.
        assertTrue(controller.get().showInterstitialAd());
        waitForLog("InterstitialAds", "Interstitial loaded", 2);
        // A ready ad is refused while FULLSCREEN_COOLDOWN_MS has not passed since the last one was
        // shown.
        assertFalse(controller.get().showInterstitialAd());
        idleFor(AdsConfig.FULLSCREEN_COOLDOWN_MS);
        assertTrue(controller.get().showInterstitialAd());
    }

    @Test
    public void interstitialUnitsAreTriedInOrderAndAnExpiredAdIsDropped() {
        // With the first two units failing, a load must go on to the third. The filter below keeps
        // only the load attempts, in the order they were logged.
        MobileAds.setFailingAdUnitIds(string(R.string.id_ads_interstitial_hight), string(R.string.id_ads_interstitial_mid));
        controller = AppTestSupport.launch();
        waitForLog("InterstitialAds", "Interstitial loaded", 1);
        assertEquals(List.of("Loading interstitial candidate 1", "Loading interstitial candidate 2",
                        "Loading interstitial candidate 3"),
                logs("InterstitialAds").stream().filter(m -> m.startsWith("Loading")).collect(Collectors.toList()));

        // Ageing the only cached ad to INTERSTITIAL_MAX_CACHE_AGE_MS makes the next show attempt
        // drop it and return false.
        idleFor(AdsConfig.INTERSTITIAL_MAX_CACHE_AGE_MS);
        assertFalse(controller.get().showInterstitialAd());
        assertTrue(logs("InterstitialAds").contains("Discarded expired interstitial"));
    }

    @Test
    public void theAppOpenAdShowsOnReturnAfterTenSecondsAway() {
        controller = AppTestSupport.launch();
        waitForLog("AppOpenAds", "App open ad loaded", 1);
        // Stopping the only activity is what App records as going to the background. The restart
        // starts it again and reports the time away.
        controller.pause().stop();
        // One millisecond short of the threshold, so the return must not show the ad. The second
        // round idles the full threshold and the ad shows, so a time away equal to the threshold
        // counts as long enough.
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
        // The banner is read as the first child of the adView container.
        return (TextView) adView.getChildAt(0);
    }

    private String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static void idleFor(long ms) {
        // Moves the main looper's clock forward and runs the delayed messages due in that span,
        // without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
