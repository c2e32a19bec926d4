package app.tracking;

import android.webkit.WebView;

import org.json.JSONObject;

/** A session's measurement script in a WebView: hands it the session's data and the device volume through the JavaScript bridge. */
public class BaseWebTask {
    private WebView webView;

    public void start() {
    }

    public void destroy() {
        webView = null;
    }

    void setWebView(WebView webView) {
        this.webView = webView;
    }

    public WebView getWebView() {
        return webView;
    }

    public void render(AdSession session, RenderContext context) {
        render(session, context, new JSONObject());
    }

    public void render(AdSession session, RenderContext context, JSONObject data) {
        WebViewJsBridge.getInstance().runScriptWithJson(webView, data);
    }

    public void setVolume(float volume) {
        WebViewJsBridge.getInstance().runScriptWithFloat(webView, volume);
    }
}
