package com.mbridge.msdk.out;

import org.json.JSONArray;

/**
 * Stand-in for the ad network's frame (not served by any registry): the ads shown together.
 */
public class Frame {
    private final JSONArray ads;

    public Frame(JSONArray ads) {
        this.ads = ads;
    }
}
