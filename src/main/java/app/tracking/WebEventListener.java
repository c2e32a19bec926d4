/*
 * Callbacks for web page console messages and JavaScript alerts, each returning a boolean.
 */
package app.tracking;

import android.webkit.ConsoleMessage;
import android.webkit.JsResult;

/**
 * 网页控制台消息与 JS 弹窗回调
 */
public interface WebEventListener {

    boolean onConsoleMessage(ConsoleMessage cm);

    boolean onJsAlert(String url, JsResult result);

}
