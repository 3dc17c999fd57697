package com.google.android.libraries.ads.mobile.sdk.initialization;

/** Stand-in (see MobileAds): the app id that the SDK starts with. */
public final class InitializationConfig {
    private final String applicationId;

    private InitializationConfig(String applicationId) {
        this.applicationId = applicationId;
    }

    public static final class Builder {
        private final String applicationId;

        public Builder(String applicationId) {
            this.applicationId = applicationId;
        }

        public InitializationConfig build() {
            return new InitializationConfig(applicationId);
        }
    }
}
