/*
 * A WebView that, at construction, enables JavaScript and DOM storage, turns off caching, installs
 * PageClient and ChromeClient, and registers JsBridge plus any extra JavaScript objects from
 * LaunchParams. PageClient hands each navigation URL to other apps through an intent. It also
 * reports the time from onPageStarted to the matching onPageFinished to the WebCallback. A
 * ProgressDialog is driven through messageHandler, where what 0 shows it, 1 hides it and 2 loads
 * the URL in obj. destroy nulls the handler and the dialog, so later hideProgress calls do
 * nothing.
 */
package com.dorvitec.webcomponent.defaultwebview;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;

import app.tracking.CustomTabsLauncher;
import app.tracking.Constants2;
import app.tracking.StringDecoder;
import app.tracking.WebCallback;

public class ExtendsWebView extends WebView {

    private final String bridgeName = StringDecoder.decode("");
    private JsBridge jsBridge = new JsBridge();
    public boolean interceptEnabled = false;
    public boolean debugMode = false;

    private Context context;
    private String currentUrl;
    /**
     * Created without an explicit Looper, so it uses the looper of the thread that constructs the
     * view. Exceptions from show or hide are swallowed.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (progressDialog != null)
                        try {
                            progressDialog.show();
                        } catch (Exception e) {
                        }
                    break;
                case 1:
                    if (progressDialog != null)
                        try {
                            progressDialog.hide();
                        } catch (Exception e) {
                        }
                    break;
                case 2:
                    // Goes straight to loadUrlSafely, so currentUrl and lastLoadTime are not
                    // updated for URLs loaded this way.
                    loadUrlSafely((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    private DialogInterface.OnCancelListener cancelListener;
    private ProgressDialog progressDialog;
    private ChromeClient chromeClient;
    private boolean destroyed = false;
    private CustomTabsLauncher.LaunchParams dataProvider;
    Map<String, Object> jsInterfaces;
    private WebCallback pageLoadReporter;
    private long lastLoadTime;

    public ExtendsWebView(Context context, CustomTabsLauncher.LaunchParams dataProvider) {
        super(context);
        this.context = context;
        // Must be set before initSafely, because fetchJsInterfaces reads it during setup.
        this.dataProvider = dataProvider;
        // Any exception during setup is swallowed. Steps after the failure are then skipped, which
        // can leave progressDialog null, so every dialog use checks for null.
        initSafely();
    }

    private void initSafely() {
        try {
            initWebView();
        } catch (Exception e) {
        }
    }

    private void initWebView() {
        setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        configureSettings(getSettings());
        setWebViewClient(new PageClient());
        // Passes through setIWebChromeClient so that chromeClient keeps a reference to the client
        // in use.
        setIWebChromeClient(new ChromeClient());
        addJavascriptInterface(jsBridge, StringDecoder.decode(""));
        // Runs after the built-in bridge is added, so a page-supplied object registered under the
        // same name would replace it.
        fetchJsInterfaces();
        progressDialog = new ProgressDialog(context);
        // Style 0 is the spinner style, and the dialog cannot be closed by touching outside it.
        progressDialog.setProgressStyle(0);
        progressDialog.setCanceledOnTouchOutside(false);
        // Cancel is forwarded to whatever listener is current at cancel time, so
        // setOnProgressCancelListener can be called after construction.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (cancelListener != null)
                    cancelListener.onCancel(dialog);
            }
        });
    }

    private void fetchJsInterfaces() {
        if (dataProvider != null) {
            jsInterfaces = dataProvider.getJsInterfaces();
            // If dataProvider is null, this stays null and no load timings are reported.
            pageLoadReporter = dataProvider.getWebCallback();
            registerJsInterfaces();
        }
    }

    private void registerJsInterfaces() {
        if (jsInterfaces == null) {
            return;
        }

        // Registers each map value under its key as the JavaScript name. Failures are dropped by
        // the overridden addJavascriptInterface.
        Iterator<String> keyIterator = jsInterfaces.keySet().iterator();
        while (keyIterator.hasNext()) {
            String key = keyIterator.next();
            addJavascriptInterface(jsInterfaces.get(key), key);
        }
    }

    private void configureSettings(WebSettings settings) {
        if (Build.VERSION.SDK_INT >= 7) {
            settings.setDomStorageEnabled(true);
        }
        // Web contents debugging is turned on through reflection, only when debugEnabled is set
        // and the API level is 19 or higher. Errors are ignored.
        if (Constants2.debugEnabled && (Build.VERSION.SDK_INT >= 19)) {
            try {
                Method setWebContentsDebuggingEnabled = WebView.class.getMethod(StringDecoder.decode(""), boolean.class);
                setWebContentsDebuggingEnabled.invoke(null, true);
            } catch (Exception e) {
            }
        }
    }

    /**
     * A null client is replaced with a new ChromeClient, so chromeClient is never null after this
     * call.
     */
    public void setIWebChromeClient(ChromeClient client) {
        if (client != null) {
            chromeClient = client;
        } else {
            chromeClient = new ChromeClient();
        }
        setWebChromeClient(chromeClient);
    }

    /**
     * Records the URL and start time before loading. Errors during loading are swallowed by
     * loadUrlSafely.
     */
    @Override
    public void loadUrl(String url) {
        currentUrl = url;
        lastLoadTime = System.currentTimeMillis();
        loadUrlSafely(url);
    }

    private void loadUrlSafely(String url) {
        try {
            super.loadUrl(url);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // Ignored.
        }
    }

    @Override
    public void destroy() {
        // Nulled first so that hideProgress returns early once the view is destroyed.
        messageHandler = null;
        releaseJsInterfaces();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        destroyed = true;
        try {
            // An IllegalArgumentException from the platform destroy is ignored, so destroy still
            // finishes.
            super.destroy();
        } catch (IllegalArgumentException e) {
            // ignore
        }
    }

    private void releaseJsInterfaces() {
        if (jsInterfaces == null) {
            return;
        }
        for (String key : jsInterfaces.keySet()) {
            Object value = jsInterfaces.get(key);
        }
    }

    public void setOnProgressCancelListener(DialogInterface.OnCancelListener listener) {
        cancelListener = listener;
    }

    public void hideProgress() {
        if (messageHandler == null) {
            return;
        }
        // Drops any queued show message before queueing a hide, so a pending show cannot reopen
        // the dialog after it was hidden.
        messageHandler.removeMessages(0);
        messageHandler.sendEmptyMessage(1);
    }

    public void setWebPageStatusListener(ExtendsWebView.PageStatusListener listener) {
        jsBridge.setPageStatusListener(listener);
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        try {
            super.addJavascriptInterface(object, name);
        } catch (Exception e) {
        }
    }

    public boolean shouldIntercept() {
        return false;
    }

    public boolean isDebugMode() {
        return false;
    }

    public class ChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView webView, int progress) {
            // Hides the progress dialog only when loading reaches 100.
            if (progress == 100) {
                hideProgress();
            }
            super.onProgressChanged(webView, progress);
        }

        @Override
        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
            if (Constants2.debugEnabled) {
                Log.i(StringDecoder.decode(""), message + StringDecoder.decode("") + lineNumber + StringDecoder.decode("") + sourceID);
            }
            super.onConsoleMessage(message, lineNumber, sourceID);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            if (Constants2.debugEnabled) {
                Log.i(StringDecoder.decode(""), consoleMessage.message() + StringDecoder.decode("") + consoleMessage.lineNumber() + StringDecoder.decode("") + consoleMessage.sourceId());
            }
            super.onConsoleMessage(consoleMessage);
            // Returning true marks the console message as handled.
            return true;
        }
    }

    public class PageClient extends WebViewClient {
        private long pageStartTime = 0L;
        private String pageUrl = null;

        /**
         * Every URL is sent out as an intent with the decoded action. The method returns true, and
         * the WebView does not load the URL, when the activity starts or the context is null. It
         * returns false, and the WebView loads the URL itself, when startActivity throws.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Intent intent = new Intent(StringDecoder.decode(""), Uri.parse(url));
            Context context = view.getContext();
            if (context != null) {
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            pageStartTime = System.currentTimeMillis();
            pageUrl = url;
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Only the URL from the latest onPageStarted is reported, and pageUrl is cleared so a
            // repeated finish is not reported twice. For example, a start at 1000 ms and a finish
            // at 1800 ms report 800.
            if (TextUtils.equals(url, pageUrl)) {
                reportPageLoad(url);
                pageUrl = null;
            }
            super.onPageFinished(view, url);
        }

        private void reportPageLoad(String url) {
            if (pageLoadReporter != null) {
                long endTime = System.currentTimeMillis();
                pageLoadReporter.onEvent(url, endTime - pageStartTime);
            }
        }
    }

    public interface PageStatusListener {
        void onMaskDismiss();
        void onModulesLoaded2();
    }

    /**
     * These methods are called from page JavaScript on the WebView's background bridge thread, not
     * the UI thread, so the listener callbacks run there too.
     */
    public class JsBridge {

        /**
         * Stays null until setWebPageStatusListener is called; calls from the page before then are
         * ignored.
         */
        private PageStatusListener statusListener = null;

        public void setPageStatusListener(PageStatusListener listener) {
            statusListener = listener;
        }

        @android.webkit.JavascriptInterface
        public void dismissMaskUntilModulesLoaded() {
            if (statusListener != null) {
                statusListener.onMaskDismiss();
            }
        }

        @android.webkit.JavascriptInterface
        public void onModulesLoaded() {
            if (statusListener != null) {
                statusListener.onModulesLoaded2();
            }
        }
    }
}
