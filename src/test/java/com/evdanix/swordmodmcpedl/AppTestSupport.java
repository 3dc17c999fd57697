/*
 * Shared helpers for the Robolectric tests. They launch MainActivity from the package's launch
 * intent, reach the list screen's RecyclerView, poll the main looper until a condition or a log
 * count holds, and restore ad state. Tests call resetAdState before launch: it blanks static
 * fields by reflection and then configures the ads again, as App.onCreate does. waitFor is the
 * loop the other helpers build on. It alternates draining the main looper with short real sleeps
 * so that work on other threads can post back.
 */
package com.evdanix.swordmodmcpedl;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.swordmodmcpedl.ads.AdsController;
import com.evdanix.swordmodmcpedl.ads.AppOpenAdManager;
import com.evdanix.swordmodmcpedl.ads.FullscreenAdCoordinator;
import com.evdanix.swordmodmcpedl.ads.InterstitialAdManager;
import com.google.android.libraries.ads.mobile.sdk.MobileAds;
import com.google.android.ump.ConsentInformation;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/**
 * Starts the app as its launcher does, and sets the ad and consent state back to that of a new
 * process: Robolectric keeps static fields between the tests of one run.
 */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    static ActivityController<MainActivity> launch() {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher's own intent gives the activity the action and category a real start would
        // have.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup runs create, start, postCreate, resume and visible, so the first fragment is in
        // place when this returns.
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** The list screen's RecyclerView, while the list is the current destination. */
    static RecyclerView list(MainActivity activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.my_nav_gui_fragment);
        // The primary navigation fragment is the current destination. Its view is cast to
        // RecyclerView because the list layout's root is the list itself, so the cast fails on any
        // other destination.
        return (RecyclerView) host.getChildFragmentManager().getPrimaryNavigationFragment().getView();
    }

    /** Runs the main looper until the condition holds, while other threads do their part. */
    public static void waitFor(BooleanSupplier condition) {
        // At most 1000 rounds with a 10 ms sleep each, roughly ten seconds plus idle time, before
        // the test fails.
        for (int i = 0; i < 1000; i++) {
            // The looper is drained before each check so that results posted from other threads
            // are applied first.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interruption fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        fail("condition not met in time");
    }

    /** Call before launch, in place of the process start that each test stands for. */
    /** Waits until the tag has logged that many messages that start with the prefix. */
    static void waitForLog(String tag, String prefix, long times) {
        // Counts messages, not distinct ones, so a times of 2 waits for a second occurrence of the
        // same prefix.
        waitFor(() -> logs(tag).stream().filter(message -> message.startsWith(prefix)).count() >= times);
    }

    static List<String> logs(String tag) {
        // Keeps only the message text, in the order it was logged.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    static void resetAdState() {
        // No arguments means that no ad unit fails.
        MobileAds.setFailingAdUnitIds();
        for (Class<?> type : new Class<?>[]{AdsController.class, InterstitialAdManager.class,
                AppOpenAdManager.class, FullscreenAdCoordinator.class, ConsentInformation.class}) {
            for (Field field : type.getDeclaredFields()) {
                // Instance fields are left alone; only static state survives between tests.
                if (!Modifier.isStatic(field.getModifiers())) continue;
                try {
                    field.setAccessible(true);
                    // A final AtomicBoolean cannot be replaced, so its value is cleared in place.
                    if (field.get(null) instanceof AtomicBoolean) {
                        ((AtomicBoolean) field.get(null)).set(false);
                    } else if (!Modifier.isFinal(field.getModifiers())) {
                        // A new one-element array of the field's type holds that type's default
                        // value, so every type gets its zero without a separate case. Example: a
                        // long field gets 0L, a boolean false and a String null. Final fields that
                        // are not AtomicBoolean keep their values.
                        field.set(null, Array.get(Array.newInstance(field.getType(), 1), 0));
                    }
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            }
        }
        // Repeats what App.onCreate does at process start, now on the blank state.
        AdsController.configure(RuntimeEnvironment.getApplication());
    }
}
