/*
 * WebView that restricts itself in its constructor: plugins are turned off below API level 18,
 * file and content access are refused, and JavaScript dialogs are passed to
 * JsDialogAutoConfirmer.disableJsDialogs. It is built on the application context rather than the
 * one given. destroy sets the destroyed flag, releases the view through ViewFinder and removes its
 * children before the platform teardown. Failures in setup and teardown are logged rather than
 * thrown.
 */
package com.ads.nativeview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.tracking.AdLogger2;
import app.tracking.StringDecoder;
import app.tracking.ViewFinder;
import app.tracking.JsDialogAutoConfirmer;

public class SafeWebView extends WebView {
    /**
     * Static, so the API 19 window is added once for all instances of this class.
     */
    private static boolean initialized;
    protected boolean destroyed;

    public SafeWebView(Context context) {
        // Uses the application context rather than the caller's.
        super(context.getApplicationContext());
        try {
            setPluginsEnabled(false);
            disableFileAccess();
            JsDialogAutoConfirmer.disableJsDialogs(this);
            if (!initialized) {
                addHiddenWebViewWorkaround(getContext());
                // Set only after the workaround returns, so if it throws, the next instance tries
                // again.
                initialized = true;
            }
        } catch (Exception e) {
            AdLogger2.printError(e);
        }
    }

    private void disableFileAccess() {
        getSettings().setAllowFileAccess(false);
        getSettings().setAllowContentAccess(false);
        getSettings().setAllowFileAccessFromFileURLs(false);
        getSettings().setAllowUniversalAccessFromFileURLs(false);
    }

    // On API 19 only, adds a 1x1 untouchable WebView window
    private void addHiddenWebViewWorkaround(final Context context) {
        if (Build.VERSION.SDK_INT == 19) {
            WebView view = new WebView(context.getApplicationContext());
            view.setBackgroundColor(0);
            view.loadDataWithBaseURL(null, "", StringDecoder.decode(""),
                    StringDecoder.decode(""), null);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.width = 1;
            params.height = 1;
            // A 1x1 transparent window that can be neither touched nor focused, pinned to the
            // top-left corner.
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
            params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
            params.format = PixelFormat.TRANSPARENT;
            params.gravity = Gravity.TOP | Gravity.START;
            WindowManager windowManager = (WindowManager) context.getSystemService(StringDecoder.decode(""));
            windowManager.addView(view, params);
        }
    }

    @Override
    public void destroy() {
        try {
            destroyed = true;
            ViewFinder.release(this);
            // Children are removed before the platform destroy runs.
            removeAllViews();
            super.destroy();
        } catch (Exception e) {
            AdLogger2.printError(e);
        }
    }

    @Deprecated
    void setIsDestroyed(boolean destroyed) {
        this.destroyed = destroyed;
    }

    public void setPluginsEnabled(boolean enabled) {
        // From API 18 the call returns at once, so it changes nothing there.
        if (Build.VERSION.SDK_INT >= 18) {
            return;
        }

        if (enabled) {
            getSettings().setPluginState(WebSettings.PluginState.ON);
        } else {
            getSettings().setPluginState(WebSettings.PluginState.OFF);
        }
    }
}
