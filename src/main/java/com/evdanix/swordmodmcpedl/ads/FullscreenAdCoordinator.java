/*
 * Allows one fullscreen ad at a time across ad types, using a synchronized showing flag and a
 * cooldown measured from the last markShown(). Callers acquire before showing and release
 * afterwards.
 */
package com.evdanix.swordmodmcpedl.ads;

import android.os.SystemClock;

public final class FullscreenAdCoordinator {
    private static boolean showing;
    private static long lastShownAt;

    private FullscreenAdCoordinator() {
    }

    public static synchronized boolean tryAcquire() {
        if (showing) return false;
        // For example, after a show at 100,000 ms, a request at 110,000 ms is refused (10,000 <
        // 15,000).
        if (lastShownAt != 0L
                && SystemClock.elapsedRealtime() - lastShownAt < AdsConfig.FULLSCREEN_COOLDOWN_MS) {
            return false;
        }
        showing = true;
        return true;
    }

    public static synchronized void markShown() {
        lastShownAt = SystemClock.elapsedRealtime();
    }

    public static synchronized void release() {
        showing = false;
    }

    public static synchronized boolean isShowing() {
        return showing;
    }
}
