// Stand-in for AppLovin's SDK (not served by a registry): the user service's type.
package com.applovin.sdk;

public interface AppLovinUserService {
    interface OnConsentDialogDismissListener {
        void onDismiss();
    }
}
