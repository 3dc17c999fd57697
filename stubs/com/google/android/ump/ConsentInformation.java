package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in (see UserMessagingPlatform): the consent state, one for the process. Until consent is
 * given ads may not be requested and the privacy options are unknown; an update finds that this
 * user must be asked, and once consent is given ads may be requested and privacy options are
 * required.
 */
public final class ConsentInformation {
    static final ConsentInformation INSTANCE = new ConsentInformation();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public enum PrivacyOptionsRequirementStatus { UNKNOWN, NOT_REQUIRED, REQUIRED }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    private static volatile boolean updated;
    private static volatile boolean consentGiven;

    private ConsentInformation() {
    }

    static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener onSuccess,
                                         OnConsentInfoUpdateFailureListener onFailure) {
        // Always succeeds, ignores params and never calls onFailure. The SDK asks a consent server
        // and may fail.
        post(() -> {
            updated = true;
            onSuccess.onConsentInfoUpdateSuccess();
        });
    }

    void giveConsentIfRequired() {
        if (updated) consentGiven = true;
    }

    public boolean canRequestAds() {
        return consentGiven;
    }

    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        return consentGiven ? PrivacyOptionsRequirementStatus.REQUIRED : PrivacyOptionsRequirementStatus.UNKNOWN;
    }
}
