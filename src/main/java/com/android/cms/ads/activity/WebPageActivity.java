/*
 * Shows an ad landing page, or hands its URL to another app and closes. start stores a callback in
 * a static field and launches the activity with the URL, a tag and serialized status info as
 * extras. onCreate reads them, wires the back and close buttons, and passes the URL to loadUrl.
 * loadUrl either dispatches by prefix and finishes, or builds a JavaScript-enabled web view. Links
 * followed inside that web view go through handleUrl with the same prefix rules, and load errors
 * are reported with the static callback, which onDestroy clears.
 */
package com.android.cms.ads.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ads.nativeview.TouchWebView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.tracking.AdConfigData;
import app.tracking.AdLogger;
import app.tracking.AdLogger2;
import app.tracking.CacheManager;
import app.tracking.ConsentParser;
import app.tracking.DeviceUtils;
import app.tracking.ResourceIds3;
import app.tracking.StatusInfo;
import app.tracking.StringDecoder;

public class WebPageActivity extends Activity {
    public static final Pattern urlPattern = Pattern.compile(StringDecoder.decode(""));
    /**
     * Static so start can set it before the activity exists. It is shared by all instances, so
     * destroying any instance clears it for the others too.
     */
    private static AdConfigData adCallback;
    FrameLayout containerLayout;
    ImageView backButton;
    TextView titleView;
    TouchWebView webView;
    ProgressBar progressBar;
    private String pageUrl;
    /**
     * Null unless the extra holds non-empty text that parses; startViewIntent logs only when this
     * is set and enabled.
     */
    private StatusInfo adInfo;
    private String sourceTag;

    /**
     * Returns true only when both lookups go through, because a missing package throws
     * NameNotFoundException, which yields false. The null checks only matter if a lookup returns
     * null.
     */
    private boolean isAnyAppInstalled(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(StringDecoder.decode(""), PackageManager.GET_SERVICES);
            PackageInfo packageInfo1 = pm.getPackageInfo(StringDecoder.decode(""), PackageManager.GET_SERVICES);
            return (packageInfo != null) || (packageInfo1 != null);
        } catch (PackageManager.NameNotFoundException ex) {
            return false;
        } catch (Exception e) {
            AdLogger2.printError(e);
        }
        return false;
    }

    /**
     * Catches a failed launch so it is logged rather than thrown; callers finish regardless.
     */
    private void openExternally(String frame) {
        try {
            startViewIntent(this, frame);
        } catch (Exception e) {
            AdLogger2.printError(e);
        }
    }

    /**
     * Applies only when the whole string matches urlPattern. The first capture group gets a
     * decoded prefix and is opened through startViewIntent. True means the launch went through and
     * the activity is finishing; no match, or a failed launch, returns false and leaves it open.
     */
    private boolean tryOpenIntentUri(String code) {
        Matcher matcher = urlPattern.matcher(code);
        if (matcher.matches()) {
            String url = matcher.group(1);
            url = StringDecoder.decode("") + url;
            try {
                startViewIntent(this, url);
                finish();
                return true;
            } catch (Exception e) {
                AdLogger2.printError(e);
            }
        }
        return false;
    }

    /**
     * On an empty extra or a parse failure, adInfo keeps its old value. Throwable is caught, so
     * any error from the parser is only logged.
     */
    private void loadAdInfo() {
        String extraInfo = getIntent().getStringExtra(StringDecoder.decode(""));
        if (!TextUtils.isEmpty(extraInfo)) {
            try {
                adInfo = new ConsentParser().parseConsent(extraInfo);
            } catch (Throwable e) {
                AdLogger2.printError(e);
            }
        }
    }

    /**
     * True tells shouldOverrideUrlLoading that the web view must not load the URL itself. The
     * first branch claims the URL only when tryOpenIntentUri succeeds. The openExternally branch
     * always finishes. The last two branches claim the URL even when the hand-off fails, finishing
     * only on success. Empty input or any exception returns false.
     */
    private boolean handleUrl(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            if (url.toLowerCase().startsWith(StringDecoder.decode("")) || url.toLowerCase().startsWith(StringDecoder.decode(""))) {
                if (tryOpenIntentUri(url)) {
                    finish();
                    return true;
                }
                return false;
            } else if (url.toLowerCase().startsWith(StringDecoder.decode(""))) {
                openExternally(url);
                finish();
                return true;
            } else if (url.toLowerCase().startsWith(StringDecoder.decode("")) || url.toLowerCase().startsWith(StringDecoder.decode(""))) {
                if (startIntentUri(url)) {
                    finish();
                }
                return true;
            } else {
                if (DeviceUtils.openUrl(this, url)) {
                    finish();
                }
                return true;
            }
        } catch (Exception e) {
            AdLogger2.printError(e);
        }
        return false;
    }

    /**
     * A null info is stored as an empty string, so loadAdInfo skips parsing.
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the activity.
     */
    public static Intent createIntent(Context context, String frame, String code, StatusInfo info) {
        Intent intent = new Intent(context, WebPageActivity.class);
        intent.putExtra(StringDecoder.decode(""), frame);
        intent.putExtra(StringDecoder.decode(""), code);
        intent.putExtra(StringDecoder.decode(""), info == null ? "" : info.toString());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static void start(Context context, String frame, String code, StatusInfo info, AdConfigData callback) {
        // Set before launching so the callback is already in place when onCreate runs.
        adCallback = callback;
        Intent intent = createIntent(context, frame, code, info);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back first walks the web view history. Only when that is empty, or no web view was built
        // because the URL was handed off, does the activity close.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the URL and the tag are read here; the status extra is read by loadAdInfo.
        pageUrl = getIntent().getStringExtra(StringDecoder.decode(""));
        sourceTag = getIntent().getStringExtra(StringDecoder.decode(""));
        AdLogger2.debug(WebPageActivity.class, StringDecoder.decode("") + pageUrl);
        setContentView(ResourceIds3.layout.__ads__activity_landingpage);

        containerLayout = (FrameLayout) findViewById(ResourceIds3.id.frameContainer);
        progressBar = (ProgressBar) findViewById(ResourceIds3.id.prograssBar);
        backButton = (ImageView) findViewById(ResourceIds3.id.imgViewBack);
        titleView = (TextView) findViewById(ResourceIds3.id.txtViewTitle);
        backButton.setOnClickListener(new BackClickListener(this));
        View view = findViewById(ResourceIds3.id.imgViewClose);
        view.setOnClickListener(new CloseClickListener(this));

        // Must run before loadUrl, because an immediate hand-off through startViewIntent already
        // checks adInfo.
        loadAdInfo();
        loadUrl(pageUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adCallback = null;
    }

    /**
     * Reached only from loadUrl's first branch after tryOpenIntentUri fails, so most URLs never
     * get a web view.
     */
    void initWebView() {
        webView = new TouchWebView(getApplicationContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only this request-based overload records errors. adCallback is passed as is, and
                // may be null if start got none or another instance was destroyed.
                CacheManager.getInstance().recordError(adCallback,pageUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Updated before handling, so a later error is recorded against the last URL
                // followed.
                pageUrl = url;
                if (handleUrl(url)) {
                    return true;
                }
                // Returning the superclass result leaves loading to the web view.
                return super.shouldOverrideUrlLoading(view, url);
            }


        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
                // Hidden once progress reaches 100; for example, 42 keeps it visible.
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                titleView.setText(title);
            }
        });

        containerLayout.addView(webView);
        webView.loadUrl(pageUrl);
    }

    boolean startIntentUri(String url) {
        // Parses intent: URIs, plus android-app: URIs from API 22 on.
        int flags = Intent.URI_INTENT_SCHEME;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            flags |= Intent.URI_ANDROID_APP_SCHEME;
        }

        try {
            Intent intent = Intent.parseUri(url, flags);
            // Adding the browsable category and clearing the component and selector make the
            // intent resolve through normal matching, not a named target. Any parse or launch
            // exception returns false.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // Unparsable URI or no activity to handle it
        }

        return false;
    }

    /**
     * Builds an implicit view intent, pinned to a decoded package only when isTargetAppInstalled
     * holds. The tag and label are logged only after startActivity returns, so a launch that
     * throws skips the logging.
     */
    public void startViewIntent(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction(StringDecoder.decode(""));
        intent.setData(Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (isTargetAppInstalled(context)) {
            intent.setPackage(StringDecoder.decode(""));
        }
        context.startActivity(intent);

        if (adInfo != null && adInfo.enabled) {
            AdLogger.log(sourceTag, adInfo.label);
        }
    }

    /**
     * Dispatches the URL when the page first opens. An empty URL finishes at once. Only the first
     * branch can keep the activity open, by falling back to the web view when tryOpenIntentUri
     * returns false. Every other branch finishes whether or not the hand-off worked. An exception
     * is logged and leaves the activity open with no web view.
     */
    void loadUrl(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                finish();
            } else if (url.toLowerCase().startsWith(StringDecoder.decode("")) || url.toLowerCase().startsWith(StringDecoder.decode(""))) {
                if (!tryOpenIntentUri(url)) {
                    initWebView();
                    return;
                }
                finish();
            } else if (url.toLowerCase().startsWith(StringDecoder.decode(""))) {
                openExternally(url);
                finish();
            } else if (url.toLowerCase().startsWith(StringDecoder.decode("")) || url.toLowerCase().startsWith(StringDecoder.decode(""))) {
                startIntentUri(url);
                finish();
            } else {
                DeviceUtils.openUrl(this, url);
                finish();
            }
        } catch (Exception exception) {
            AdLogger2.printError(exception);
        }
    }

    /**
     * True only when the first package resolves and isAnyAppInstalled also holds; any missing
     * package gives false.
     */
    public boolean isTargetAppInstalled(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(StringDecoder.decode(""), PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                if (isAnyAppInstalled(context)) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException ex) {
            return false;
        } catch (Exception e) {
            AdLogger2.printError(e);
        }
        return false;
    }
}
