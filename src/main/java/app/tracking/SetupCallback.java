package app.tracking;

import android.view.View;

/**
 * A small helper that wraps a Runnable into a ShimmerEffect.StartListener.
 *
 * @property runnable The runnable to execute when the view is ready.
 */
public final class SetupCallback implements ShimmerEffect.StartListener {
    final Runnable runnable;

    SetupCallback(Runnable runnable) {
        super();
        this.runnable = runnable;
    }

    @Override
    public void onStart(View view) {
        this.runnable.run();
    }
}
