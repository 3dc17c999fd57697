package com.google.android.libraries.ads.mobile.sdk.initialization;

import java.util.Map;

/** Stand-in (see MobileAds): the state of each mediation adapter, by class name. */
public final class InitializationStatus {
    private final Map<String, AdapterStatus> adapterStatusMap;

    public InitializationStatus(Map<String, AdapterStatus> adapterStatusMap) {
        this.adapterStatusMap = adapterStatusMap;
    }

    public Map<String, AdapterStatus> getAdapterStatusMap() {
        return adapterStatusMap;
    }
}
