// Stand-in for Google Play services' lifecycle fragment (the project names it zzc and reads it through www/wwa, which the served library lacks): the state its activity has reached.
package com.google.android.gms.common.api.internal;

import android.app.Fragment;
import android.os.Bundle;

public final class zzc extends Fragment {
    private int state;
    private Bundle savedState;

    /** 0 not created, 1 created, 2 started, 3 resumed, 4 stopped, 5 destroyed. */
    public static int www(zzc fragment) {
        return fragment.state;
    }

    /** The state the fragment was created with. */
    public static Bundle wwa(zzc fragment) {
        return fragment.savedState;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        state = 1;
        savedState = savedInstanceState;
    }

    @Override
    public void onStart() {
        super.onStart();
        state = 2;
    }

    @Override
    public void onResume() {
        super.onResume();
        state = 3;
    }

    @Override
    public void onStop() {
        super.onStop();
        state = 4;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        state = 5;
    }
}
