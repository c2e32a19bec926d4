/*
 * A media holder that shows nothing: getView returns null, isEnabled is false, and show and
 * release do nothing. WrappedNativeAd returns it as its media view.
 */
package app.tracking;

import android.view.View;

public final class NoOpMediaView implements AdViewHolder2 {
    NoOpMediaView() {
    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public void release() {
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void show() {
    }

}
