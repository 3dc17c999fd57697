package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for Google's User Messaging Platform consent SDK, which no registry here serves; it
 * reaches no consent server. Listeners are called on the main thread after the call returns. The
 * consent form, once shown, ends with the user's consent given.
 */
public final class UserMessagingPlatform {
    private UserMessagingPlatform() {
    }

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return ConsentInformation.INSTANCE;
    }

    /** Shows the form only while consent is still needed after an update. */
    public static void loadAndShowConsentFormIfRequired(Activity activity, OnConsentFormDismissedListener listener) {
        ConsentInformation.post(() -> {
            ConsentInformation.INSTANCE.giveConsentIfRequired();
            listener.onConsentFormDismissed(null);
        });
    }

    public static void showPrivacyOptionsForm(Activity activity, OnConsentFormDismissedListener listener) {
        // Shows no form and reports dismissal with no error at once, whereas the SDK shows the
        // privacy options form.
        ConsentInformation.post(() -> listener.onConsentFormDismissed(null));
    }
}
