package app.tracking;

import android.app.Fragment;
import android.os.Bundle;

/**
 * A fragment that keeps the state its activity has reached, so that callbacks added late replay it
 * (LifecycleDispatcher): 0 not created, 1 created, 2 started, 3 resumed, 4 stopped, 5 destroyed.
 */
public final class LifecycleHolder extends Fragment {
    int state;
    Bundle bundle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        state = 1;
        bundle = savedInstanceState;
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
