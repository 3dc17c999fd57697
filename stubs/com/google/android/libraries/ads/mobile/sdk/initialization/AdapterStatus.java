package com.google.android.libraries.ads.mobile.sdk.initialization;

/** Stand-in (see MobileAds): one mediation adapter's start-up result. */
public final class AdapterStatus {
    public enum InitializationState { NOT_READY, READY }

    private final InitializationState initializationState;
    private final int latency;
    private final String description;

    public AdapterStatus(InitializationState initializationState, int latency, String description) {
        this.initializationState = initializationState;
        this.latency = latency;
        this.description = description;
    }

    public InitializationState getInitializationState() {
        return initializationState;
    }

    public int getLatency() {
        return latency;
    }

    public String getDescription() {
        return description;
    }
}
