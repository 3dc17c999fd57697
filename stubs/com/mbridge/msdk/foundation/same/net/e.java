package com.mbridge.msdk.foundation.same.net;

/**
 * Stand-in for the ad network's parsed response (not served by any registry): the result c and the
 * raw network response b it came from.
 */
public class e<T> {
    public final com.mbridge.msdk.foundation.same.net.toolbox.a b;
    public final T c;

    public e(T result, com.mbridge.msdk.foundation.same.net.toolbox.a networkResponse) {
        this.c = result;
        this.b = networkResponse;
    }
}
