package app.sync;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import com.dorvitec.webcomponent.defaultwebview.ExtendsWebView;

import app.tracking.CustomTabsLauncher;
import app.tracking.StringDecoder;
import app.tracking.WebCallback;

/**
 * The in-app web page that CustomTabsLauncher opens when no custom tab can: an ExtendsWebView on the launch's
 * parameters, loading the url handed in; the parameters' WebCallback follows the page.
 */
public final class WebViewActivity extends Activity {
    private ExtendsWebView webView;
    private WebCallback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CustomTabsLauncher.LaunchParams params = CustomTabsLauncher.getInstance().getCallback();
        callback = params != null ? params.getWebCallback() : null;
        webView = new ExtendsWebView(this, params);
        webView.setOnProgressCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (callback != null) {
                    callback.onCancel();
                }
                finish();
            }
        });
        webView.setWebPageStatusListener(new ExtendsWebView.PageStatusListener() {
            @Override
            public void onMaskDismiss() {
                webView.hideProgress();
            }

            @Override
            public void onModulesLoaded2() {
                if (callback != null) {
                    callback.onPageLoaded(WebViewActivity.this, webView);
                }
            }
        });
        setContentView(webView);
        if (callback != null) {
            callback.onStart();
        }
        webView.loadUrl(getIntent().getStringExtra(StringDecoder.decode("")));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        if (callback != null) {
            callback.onClose();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (callback != null) {
            callback.onFinish();
        }
        webView.destroy();
        super.onDestroy();
    }
}
