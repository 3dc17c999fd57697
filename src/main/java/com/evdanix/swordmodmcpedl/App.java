/*
 * Counts started activities across the whole process to tell when the app as a whole leaves the
 * foreground and when it comes back. When the count falls to zero, the stop time is recorded on
 * the elapsed-realtime clock. When it rises from zero again, the time spent away is passed to the
 * ads together with the activity that is starting. The ads are configured in onCreate before the
 * callbacks are registered, so they are ready before the first activity starts.
 */
package com.evdanix.swordmodmcpedl;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import com.evdanix.swordmodmcpedl.ads.AdsController;

/**
 * Configures the ads once per process and tells them when the app comes back from the
 * background, with how long it stayed there.
 */
public class App extends Application implements Application.ActivityLifecycleCallbacks {
    /**
     * Activities between onActivityStarted and onActivityStopped. Zero means none is visible,
     * which is what marks the app as backgrounded.
     */
    private int startedActivities;
    // Zero until the last started activity stops for the first time.
    private long backgroundedAt;

    @Override
    public void onCreate() {
        super.onCreate();
        AdsController.configure(this);
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment tests the old count, so only the start that takes it from 0 to 1
        // reports. The first start of the process is skipped because nothing has stopped yet.
        // Example: a stop at 5000 ms and a start at 17000 ms report 12000 ms away.
        if (startedActivities++ == 0 && backgroundedAt != 0L) {
            AdsController.onAppForegrounded(activity, SystemClock.elapsedRealtime() - backgroundedAt);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--startedActivities == 0) {
            backgroundedAt = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
