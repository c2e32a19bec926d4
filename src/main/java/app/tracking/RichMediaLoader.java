package app.tracking;

import android.content.Context;
import android.net.http.SslError;
import android.view.View;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.ads.nativeview.NativeWebHost;
import com.ads.nativeview.TouchWebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Renders a rich media ad's page and tells the ad view what happens to it: loaded, exposed and shown,
 * failed to load or render, a link clicked (a page load within a second of a touch), shown or hidden.
 */
public class RichMediaLoader {

    public interface Listener {
        void onLoaded();

        void onShown();

        void onRenderError();

        void onLoadError(int errorType, int errorCode);

        void onExposed(View view, List<String> requestUrls);

        void onUrlClicked(String url);

        void onStateChanged(boolean visible);
    }

    public interface ContentCallback {
        void onContentReady(NativeWebHost.Content content);
    }

    private final NativeWebHost host;
    private final PlaceType placeType;
    private final List<String> requestUrls = Collections.synchronizedList(new ArrayList<String>());
    private Listener listener;
    private long lastTouchTime;
    private boolean exposed;

    public RichMediaLoader(Context context, PlaceType placeType) {
        this.placeType = placeType;
        host = new NativeWebHost(context) {
            @Override
            protected void onWindowVisibilityChanged(int visibility) {
                super.onWindowVisibilityChanged(visibility);
                if (listener != null) {
                    listener.onStateChanged(visibility == View.VISIBLE);
                }
            }
        };
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public FrameLayout getLayout() {
        return host;
    }

    public void load(String html, ContentCallback callback) {
        NativeWebHost.Content content = host.getContent();
        content.setOnClickDetector(new TouchWebView.OnTouchUpListener() {
            @Override
            public void onTouchUp() {
                lastTouchTime = System.currentTimeMillis();
            }
        });
        content.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (listener == null || exposed) {
                    return;
                }
                exposed = true;
                listener.onLoaded();
                listener.onExposed(host, new ArrayList<>(requestUrls));
                listener.onShown();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (listener != null) {
                    listener.onLoadError(1, errorCode);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
                if (listener != null) {
                    listener.onLoadError(2, error.getPrimaryError());
                }
            }

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                if (listener != null) {
                    listener.onRenderError();
                }
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                if (request != null && request.getUrl() != null) {
                    requestUrls.add(request.getUrl().toString());
                }
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (lastTouchTime != 0 && System.currentTimeMillis() - lastTouchTime < 1000) {
                    lastTouchTime = 0;
                    if (listener != null) {
                        listener.onUrlClicked(url);
                    }
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        if (callback != null) {
            callback.onContentReady(content);
        }
        content.loadDataWithBaseURL("", html, StringDecoder.decode(""), StringDecoder.decode(""), "");
    }

    public void destroy() {
        host.getContent().stopLoading();
        host.getContent().destroy();
    }
}
