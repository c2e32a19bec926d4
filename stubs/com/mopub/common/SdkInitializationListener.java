// Stand-in for MoPub's initialization listener (the network is not rebuilt here).
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
