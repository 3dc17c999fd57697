package com.mbridge.msdk.tracker.network;

/**
 * Stand-in for the ad network's response header (not served by any registry); the handler only
 * passes these on.
 */
public class g {
}
