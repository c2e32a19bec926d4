/*
 * Turns SDK calls into script strings and hands them to a WebView through loadUrl. Most public
 * methods pick a decoded function name and pass it, with their arguments, to invokeFunction.
 * invokeFunction wraps the name and the formatted arguments in decoded pieces and loads the result
 * on the view's handler thread. fillAndRun instead fills a decoded template and loads it through
 * loadUrlIfValid.
 */
package app.tracking;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import org.json.JSONObject;

public class WebViewJsBridge {

    private static WebViewJsBridge INSTANCE = new WebViewJsBridge();

    private WebViewJsBridge() {
    }

    public static WebViewJsBridge getInstance() {
        return INSTANCE;
    }

    public void runScript(final WebView webView) {

        String event = StringDecoder.decode("");
        invokeFunction(webView, event);
    }

    public void runScriptWithArg(WebView webView, String arg) {

        String event = StringDecoder.decode("");
        invokeFunction(webView, event, arg);
    }

    public void runScriptWithString(WebView webView, String arg) {

        String event = StringDecoder.decode("");
        invokeFunction(webView, event, arg);
    }

    public void runScriptNoArgs(WebView webView) {

        String event = StringDecoder.decode("");
        invokeFunction(webView, event);
    }



    public void runScriptWithFloat(WebView webView, float arg) {
        String event = StringDecoder.decode("");
        invokeFunction(webView, event, Float.valueOf(arg));
    }

    public void fillAndRun(final WebView webView, final String pptJson, String adUrl) {
        // Does nothing when pptJson is null or adUrl is null or empty; an empty pptJson still goes
        // through.
        if(pptJson == null || TextUtils.isEmpty(adUrl))
            return;
        String template = StringDecoder.decode(""
        );
        // Every occurrence of each decoded placeholder is replaced, pptJson first, then adUrl.
        final String script = template
                .replace(StringDecoder.decode(""), pptJson).replace(StringDecoder.decode(""), adUrl);
        loadUrlIfValid(webView, script);
    }

    public void runEvent(final WebView webView, String eventName, JSONObject event, final JSONObject sessionId, final JSONObject recommendations) {
        String funcName = StringDecoder.decode("");

        invokeFunction(webView, funcName, eventName, event, sessionId, recommendations);
    }

    void invokeFunction(final WebView webView, String funcName, Object... args) {
        // A missing view is only logged with the function name; nothing is kept to send later.
        if (webView == null) {
            SdkLogger.logMessage(StringDecoder.decode("") + funcName);
            return;
        }
        StringBuilder urlBuilder = new StringBuilder(128);
        urlBuilder.append(StringDecoder.decode(""));
        urlBuilder.append(funcName);
        urlBuilder.append(StringDecoder.decode(""));

        // With no arguments, as from runScript, the varargs array is empty and nothing is written
        // between the two decoded pieces.
        appendArguments(urlBuilder, args);

        urlBuilder.append(StringDecoder.decode(""));

        loadOnMainThread(webView, urlBuilder);
    }

    void loadOnMainThread(final WebView webView, StringBuilder urlBuilder) {
        final String webUrl = urlBuilder.toString();
        Handler handler = webView.getHandler();
        // Posts to the view's own looper when called from another thread; when the handler is null
        // or this is already its thread, it loads at once.
        if (handler != null && Looper.myLooper() != handler.getLooper())
            handler.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(webUrl);
                }
            });
        else
            webView.loadUrl(webUrl);
    }

    public void runScriptWithJson(WebView webView, JSONObject json) {

        String event = StringDecoder.decode("");

        invokeFunction(webView, event, json);
    }

    void appendArguments(StringBuilder urlBuilder, Object[] args) {
        // Each argument is followed by the separator: null, 1.5f and "x" give "", 1.5 and "x" in
        // that order. Non-String objects such as JSONObject or Float go in unquoted through their
        // toString, and strings starting with the decoded prefix are inserted as they are.
        if (args != null && args.length > 0) {
            for (Object s : args) {
                // null becomes an empty quoted string
                if (s == null) {
                    urlBuilder.append('"').append('"');
                } else {
                    if (!(s instanceof String)) {
                        urlBuilder.append(s);
                    } else {
                        String ss = s.toString();
                        if (ss.startsWith(StringDecoder.decode(""))) {
                            urlBuilder.append(ss);
                        }
                        // other strings are wrapped in quotes
                        else {
                            urlBuilder.append('"').append(ss)
                                    .append('"');
                        }
                    }
                }

                urlBuilder.append(StringDecoder.decode(""));
            }
            // drop the trailing separator
            urlBuilder.setLength(urlBuilder.length() - 1);
        }
    }

    /**
     * Returns false and loads nothing for a null view or a null or empty script; unlike
     * invokeFunction, it calls loadUrl on the current thread.
     */
    public boolean loadUrlIfValid(WebView webView, final String script) {
        if (webView == null || TextUtils.isEmpty(script)) {
            return false;
        }

        webView.loadUrl(StringDecoder.decode("") + script);
        return true;
    }

}
