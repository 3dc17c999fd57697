package com.mbridge.msdk.foundation.tools;

import android.util.Log;

/**
 * Stand-in for the ad network's logger (not served by any registry): b logs at debug level.
 */
public final class q0 {
    private q0() {
    }

    public static void b(String tag, String message) {
        Log.d(tag, message);
    }
}
