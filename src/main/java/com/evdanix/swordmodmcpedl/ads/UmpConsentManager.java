/*
 * Runs the UMP consent flow for the app. The first requestConsent call on an instance asks for a
 * consent info update and then shows the consent form if one is required; later calls only check
 * the stored decision. Each time the update or the form finishes, the optional listener is
 * notified, and the ready callback runs if ads may be requested. showPrivacyOptions opens the
 * privacy form and notifies the listener again when it closes.
 */
package com.evdanix.swordmodmcpedl.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

public final class UmpConsentManager {
    private static final String TAG = "UmpConsent";

    private final ConsentInformation consentInformation;
    private Runnable onConsentStatusChanged;
    /**
     * Kept per instance, so a new instance asks for the update again.
     */
    private boolean updateRequested;

    public UmpConsentManager(Context context) {
        consentInformation = UserMessagingPlatform.getConsentInformation(context.getApplicationContext());
    }

    public void setOnConsentStatusChanged(Runnable listener) {
        onConsentStatusChanged = listener;
    }

    /**
     * onMobileAdsReady can run more than once for a single call, once at once from a cached
     * decision and again when the update or form finishes, so callers must tolerate repeat calls.
     */
    public void requestConsent(Activity activity, Runnable onMobileAdsReady) {
        if (updateRequested) {
            if (consentInformation.canRequestAds()) {
                onMobileAdsReady.run();
            }
            return;
        }

        updateRequested = true;
        // Marks the user as not under the age of consent.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        consentInformation.requestConsentInfoUpdate(activity, params, () ->
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, formError -> {
            if (formError != null) {
                Log.w(TAG, "Consent form error: " + formError.getMessage());
            }

            notifyConsentStatusChanged();
            if (consentInformation.canRequestAds()) {
                onMobileAdsReady.run();
            }
        }), requestError -> {
            Log.w(TAG, "Consent update error: " + requestError.getMessage());

            notifyConsentStatusChanged();
            if (consentInformation.canRequestAds()) {
                onMobileAdsReady.run();
            }
        });

        // UMP may keep a cached consent decision while the update is still running.
        if (consentInformation.canRequestAds()) {
            onMobileAdsReady.run();
        }
    }

    public boolean isPrivacyOptionsRequired() {
        return consentInformation.getPrivacyOptionsRequirementStatus()
                == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    public void showPrivacyOptions(Activity activity) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity, formError -> {
            if (formError != null) {
                Log.w(TAG, "Privacy options error: " + formError.getMessage());
            }

            notifyConsentStatusChanged();
        });
    }

    private void notifyConsentStatusChanged() {
        // Reads the field into a local once, so the null check and the call use the same listener.
        Runnable listener = onConsentStatusChanged;
        if (listener != null) {
            listener.run();
        }
    }
}
