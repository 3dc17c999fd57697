/*
 * Checks MainActivity's visible behaviour after a fresh launch. This covers the toolbar, the start
 * destination, how window insets are applied, the top icon's toast, the rate and share menu items,
 * and the privacy options item that follows consent state. Each test resets ad state before
 * launch, so consent starts as it would in a new process. Started activities and toasts are read
 * back through Robolectric shadows, so nothing leaves the app.
 */
package com.evdanix.swordmodmcpedl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.navigation.Navigation;

import com.evdanix.swordmodmcpedl.ads.AdsController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The application id that the store links carry. The tests compare whole uris built from it.
     */
    private static final String PACKAGE = "com.samplestudio.swordmodmcpedl";

    private MainActivity activity;

    @Before
    public void start() {
        AppTestSupport.resetAdState();
        activity = AppTestSupport.launch().get();
    }

    @Test
    public void startsWithToolbarListAndSystemBarInsets() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The options menu and the destination's label go to the toolbar as the action bar.
        assertNotNull(toolbar.getMenu().findItem(R.id.link_to_store));
        assertEquals(activity.getString(R.string.app_name), toolbar.getTitle().toString());
        assertEquals(R.id.modsListFragment,
                Navigation.findNavController(activity, R.id.my_nav_gui_fragment).getCurrentDestination().getId());

        // The two sizes differ, 63 at the top and 42 at the bottom, so each assertion shows which
        // inset reached which view. The status bar inset becomes a background view's height, and
        // the navigation bar inset becomes the root's bottom padding.
        WindowInsetsCompat insets = new WindowInsetsCompat.Builder()
                .setInsets(WindowInsetsCompat.Type.statusBars(), Insets.of(0, 63, 0, 0))
                .setInsets(WindowInsetsCompat.Type.navigationBars(), Insets.of(0, 0, 0, 42))
                .build();
        // Dispatched from the decor view so that the listeners on the activity's views receive the
        // insets as they would from the system.
        ViewCompat.dispatchApplyWindowInsets(activity.getWindow().getDecorView(), insets);
        assertEquals(63, activity.findViewById(R.id.statusBarBackground).getLayoutParams().height);
        assertEquals(42, activity.findViewById(R.id.mainRoot).getPaddingBottom());
    }

    @Test
    public void topIconShowsLatestUpdated() {
        activity.findViewById(R.id.ivMenuTOPs).performClick();
        // ShadowToast records the text of the most recent toast.
        assertEquals("Latest Updated!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateOpensTheMarketLinkElseTheWebLink() {
        Application app = RuntimeEnvironment.getApplication();
        // Until checkActivities(true) is called, Robolectric does not require a matching activity,
        // so the market intent starts as if an app had taken it.
        shadowOf(activity).clickMenuItem(R.id.link_to_store);
        // The looper is drained so that any work the click posted has run before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=" + PACKAGE), market.getData());

        // No app takes the market link; a browser takes the web link.
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + PACKAGE));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Registers a resolving activity for the web uri only. Once activities are checked, the
        // market uri fails and the web one is started.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        // From here, starting an intent that no activity resolves throws
        // ActivityNotFoundException.
        shadowOf(app).checkActivities(true);
        shadowOf(activity).clickMenuItem(R.id.link_to_store);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(web.getData(), shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void shareOffersTheStoreLink() {
        shadowOf(activity).clickMenuItem(R.id.ic_share_btn);
        // Sharing wraps the send intent in a chooser, which carries it as EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // Only containment is checked, so the share text may hold more than the link.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://play.google.com/store/apps/details?id=" + PACKAGE));
    }

    @Test
    public void privacyOptionsShowOnceConsentRequiresThemAndOpenTheForm() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Right after launch the consent step has made privacy options required, so the item is
        // visible.
        assertTrue(toolbar.getMenu().findItem(R.id.privacy_options).isVisible());

        // A process that has not asked for consent yet.
        AppTestSupport.resetAdState();
        activity.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(toolbar.getMenu().findItem(R.id.privacy_options).isVisible());
        // Asking for consent again with the activity makes the item visible without the test
        // invalidating the menu a second time.
        AdsController.requestConsentAndInitialize(activity);
        shadowOf(Looper.getMainLooper()).idle();
        MenuItem privacyOptions = toolbar.getMenu().findItem(R.id.privacy_options);
        assertTrue(privacyOptions.isVisible());

        // The form, once dismissed, has the menu rebuilt.
        shadowOf(activity).clickMenuItem(R.id.privacy_options);
        shadowOf(Looper.getMainLooper()).idle();
        // A different MenuItem object shows that the options menu was inflated again after the
        // form closed, which item state alone could not prove.
        assertNotSame(privacyOptions, toolbar.getMenu().findItem(R.id.privacy_options));
    }
}
