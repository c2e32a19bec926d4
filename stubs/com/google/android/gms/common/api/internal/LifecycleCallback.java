// Stand-in for Google Play services' LifecycleCallback (the project calls it by the names www/wwa/wwt/wwe/wwr, which the served library lacks): the hooks a lifecycle fragment replays.
package com.google.android.gms.common.api.internal;

import android.os.Bundle;

public class LifecycleCallback {
    /** Created, with the state saved under the callback's key. */
    public void www(Bundle savedState) {
    }

    /** Started. */
    public void wwa() {
    }

    /** Resumed. */
    public void wwt() {
    }

    /** Stopped. */
    public void wwe() {
    }

    /** Destroyed. */
    public void wwr() {
    }
}
