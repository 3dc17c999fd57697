package com.mbridge.msdk.foundation.same.net;

import com.mbridge.msdk.foundation.tools.q0;

/**
 * Stand-in for the ad network's response listener base (not served by any registry). The network
 * layer calls onPreExecute before a request and onSuccess or onError after it; the listener times
 * the request and saves that time with the count of what it received.
 */
public abstract class c<T> {
    private long startTime;
    private long requestTime;

    public void onPreExecute() {
        startTime = System.currentTimeMillis();
    }

    public void onSuccess(e<T> response) {
    }

    public abstract void onError(com.mbridge.msdk.foundation.same.net.exception.a error);

    public void calcRequestTime(long now) {
        requestTime = now - startTime;
    }

    public void saveRequestTime(int count) {
        q0.b("RequestTime", requestTime + " ms for " + count);
    }
}
