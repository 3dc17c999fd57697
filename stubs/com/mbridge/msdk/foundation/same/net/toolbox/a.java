package com.mbridge.msdk.foundation.same.net.toolbox;

import com.mbridge.msdk.tracker.network.g;

import java.util.List;

/**
 * Stand-in for the ad network's raw network response (not served by any registry): b holds its
 * headers.
 */
public class a {
    public final List<g> b;

    public a(List<g> headers) {
        this.b = headers;
    }
}
