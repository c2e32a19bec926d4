// Stand-in for MoPub's load errors (the network is not rebuilt here).
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL
}
