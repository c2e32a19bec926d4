/*
 * WebViewController that does nothing: every call is ignored, and getView returns a new blank View
 * on each call, so callers always receive a view to place.
 */
package app.tracking;

import android.content.Context;
import android.view.View;

public class EmptyAdView implements WebViewController {
    private Context context;

    public EmptyAdView(Context context) {
        this.context = context;
    }

    @Override
    public View getView() {
        return new View(context);
    }

    @Override
    public void loadContent(String s, String s1) {
    }

    @Override
    public void setEnabled(boolean enabled) {
    }

    @Override
    public void setCallback(Callback2 listener) {
    }

    @Override
    public void reload() {
    }

    @Override
    public void goBack() {
    }

    @Override
    public void stopLoading() {
    }

    @Override
    public void scrollTo(int x, int y) {

    }
}
