// Stand-in for AppLovin's MAX mediation (not served by a registry): a network adapter.
package com.applovin.mediation.adapter;

public interface MaxAdapter {
    String getAdapterVersion();

    String getSdkVersion();

    enum InitializationStatus {
        INITIALIZED_FAILURE(-1),
        INITIALIZING(0);

        private final int code;

        InitializationStatus(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
