/*
 * Holds the timing limits and retry count shared by the ad managers; every duration is in
 * milliseconds.
 */
package com.evdanix.swordmodmcpedl.ads;

public final class AdsConfig {
    public static final long FULLSCREEN_COOLDOWN_MS = 15_000L;
    public static final long INTERSTITIAL_RETRY_COOLDOWN_MS = 15_000L;
    /**
     * One hour: 60 × 60 × 1000 = 3,600,000 ms.
     */
    public static final long INTERSTITIAL_MAX_CACHE_AGE_MS = 60L * 60L * 1_000L;
    /**
     * Four hours, 14,400,000 ms; an app open ad older than this is treated as unavailable.
     */
    public static final long APP_OPEN_MAX_AGE_MS = 4L * 60L * 60L * 1_000L;
    public static final long APP_OPEN_MIN_BACKGROUND_MS = 10_000L;
    public static final long APP_OPEN_RETRY_BASE_DELAY_MS = 2_000L;
    public static final long BANNER_RETRY_DELAY_MS = 1_000L;
    public static final long MEDIATION_INITIALIZATION_WAIT_MS = 5_000L;
    public static final int APP_OPEN_MAX_LOAD_RETRIES = 3;

    private AdsConfig() {
    }
}
