/*
 * Drives a JavaScript-enabled WebView ad page in both directions. Scripts go in through loadUrl,
 * and commands come back as URLs caught in shouldOverrideUrlLoading, which handleUrl maps by
 * prefix to Callback2 calls. loadContent installs the clients and loads a channel page, and when
 * that page finishes the ad url is sent to it as a script. stopLoading starts the base class's 50
 * ms polling, where each poll runs a script, and two commands stop it. goBack destroys the
 * WebView, after which script calls do nothing.
 */
package app.tracking;

import android.content.Context;
import android.net.UrlQuerySanitizer;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ads.nativeview.TouchWebView;

public class WebAdView extends BaseAdView {
    protected TouchWebView webView;

    public WebAdView(Context context) {
        super(context);
        createWebView();
    }

    private void runScript(String script) {
        // The null check makes script calls after goBack silent no-ops.
        if (null != webView) {
            webView.loadUrl(String.format(StringDecoder.decode(""), script));
        }
    }

    @Override
    public View getView() {
        return webView;
    }

    void handleUrl(String value) {
        // Unregistered parameter names have to be allowed because none are registered, so the
        // commands with arguments can read their query values.
        UrlQuerySanitizer sanitizer = new UrlQuerySanitizer();
        sanitizer.setAllowUnregisteredParamaters(true);
        sanitizer.parseUrl(value);

        AdLogger2.debug(WebAdView.class, StringDecoder.decode("") + value);
        if (null == listener) {
            return;
        }

        // Prefixes are tested in order and only the first match acts.
        if (value.startsWith(StringDecoder.decode(""))) {
            listener.onProgress(0);
            // Besides notifying, this command restarts polling through stopLoading.
            stopLoading();
        } else if (value.startsWith(StringDecoder.decode(""))) {
            listener.onCreate();
        } else if (value.startsWith(StringDecoder.decode(""))) {
            listener.onRefresh();
        } else if (value.startsWith(StringDecoder.decode(""))) {
            listener.onReady();
        } else if (value.startsWith(StringDecoder.decode(""))) {
            listener.onClose();
        } else if (value.startsWith(StringDecoder.decode(""))) {
            listener.onFinish();
            // This command and the next both notify and then end polling.
            stopPolling();
        } else if (value.startsWith(StringDecoder.decode(""))) {
            listener.onLoadStart();
            stopPolling();
        } else if (value.startsWith(StringDecoder.decode(""))) {
            // this command needs no action
        } else if (value.startsWith(StringDecoder.decode(""))) {
            String arg = sanitizer.getValue(StringDecoder.decode(""));
            listener.onUrlChanged(arg);
        } else if (value.startsWith(StringDecoder.decode(""))) {
            listener.onLoadError();
        } else if (value.startsWith(StringDecoder.decode(""))) {
            String arg = sanitizer.getValue(StringDecoder.decode(""));
            // Boolean.parseBoolean gives true only for "true" in any case; null or other text
            // gives false.
            listener.onVisibilityChanged(Boolean.parseBoolean(arg));
        } else if (value.startsWith(StringDecoder.decode(""))) {
            // The value is multiplied by 1000 and truncated, e.g. 2.5 becomes 2500, and passed
            // with a total of 0. A missing or non-numeric value throws, and
            // shouldOverrideUrlLoading catches that.
            float ratio = Float.parseFloat(sanitizer.getValue(StringDecoder.decode("")));
            int time = (int) (ratio * 1000);
            listener.onResize(time, 0);
        }
    }

    @Override
    public void reload() {
        runScript(StringDecoder.decode(""));
    }

    @Override
    public void goBack() {
        if (null != webView) {
            // Polling stops before destroy so no queued poll reaches the destroyed view; nulling
            // webView disables the later script calls.
            stopPolling();
            webView.destroy();
            webView = null;
        }
    }

    protected void createWebView() {
        webView = new TouchWebView(context);
        // JavaScript has to be on for the injected scripts and the page's commands to run.
        webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public void stopLoading() {
        startPolling();
        runScript(StringDecoder.decode(""));
    }

    @Override
    protected void poll() {
        runScript(StringDecoder.decode(""));
    }

    @Override
    public void loadContent(final String url, String html) {
        // The base call stores and logs the url.
        super.loadContent(url, html);

        // After goBack there is no WebView, so nothing is set up or loaded.
        if (null == webView) {
            return;
        }

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                AdLogger2.debug(WebAdView.class, StringDecoder.decode("") + message);
                return super.onJsAlert(view, url, message, result);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                super.onPageFinished(view, pageUrl);
                // Runs after every finished page load and formats the url given to loadContent,
                // not the page url, into the script.
                runScript(String.format(StringDecoder.decode(""), url));
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AdLogger2.debug(WebAdView.class, StringDecoder.decode("") + url);

                // Only URLs with the command prefix are consumed, and returning true keeps the
                // WebView from navigating to them. A failure while handling one is logged and
                // reported as onUrlChanged with a fixed argument.
                if (null != url && url.startsWith(StringDecoder.decode(""))) {
                    try {
                        handleUrl(url);
                    } catch (Exception e) {
                        AdLogger2.printError(e);
                        if (null != listener) listener.onUrlChanged(StringDecoder.decode(""));
                    }
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        // Loading starts only after both clients are set, so the first page's events and commands
        // are caught.
        webView.loadUrl(UrlUtils2.buildChannelUrl(StringDecoder.decode("")));
    }

    @Override
    public void setEnabled(boolean value) {
        // The flag reaches the page as the text "true" or "false".
        runScript(String.format(StringDecoder.decode(""), String.valueOf(value)));
    }

}
