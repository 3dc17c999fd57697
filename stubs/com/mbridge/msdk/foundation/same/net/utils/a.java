package com.mbridge.msdk.foundation.same.net.utils;

/**
 * Stand-in for the ad network's error helpers (not served by any registry).
 */
public final class a {
    private a() {
    }

    /** The message to report for a request error. */
    public static String a(com.mbridge.msdk.foundation.same.net.exception.a error) {
        return error.getMessage();
    }
}
