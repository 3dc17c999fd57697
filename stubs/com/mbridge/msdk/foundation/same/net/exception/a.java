package com.mbridge.msdk.foundation.same.net.exception;

/**
 * Stand-in for the ad network's request error (not served by any registry): a is its error code.
 */
public class a extends Exception {
    public final int a;

    public a(int code, String message) {
        super(message);
        this.a = code;
    }
}
