// Stand-in for MoPub's log settings (the network is not rebuilt here).
package com.mopub.common.logging;

public class MoPubLog {

    public enum LogLevel {
        NONE
    }
}
