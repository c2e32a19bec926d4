/*
 * Installs a WebChromeClient on a WebView that answers every alert, confirm, prompt and
 * before-unload request from page script at once, so no dialog appears.
 */
package app.tracking;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Disables alert, prompt, confirm and before-unload dialogs in a WebView by auto-confirming them.
 */
public class JsDialogAutoConfirmer {

    public static void disableJsDialogs(WebView webView) {
        // This replaces any chrome client set earlier, so its progress, title and other callbacks
        // stop firing.
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                result.confirm();
                // Returning true tells the WebView this client handled the dialog, so it shows
                // none of its own.
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                // The page's confirm() call sees the positive answer.
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
                // Confirming the before-unload request lets the page navigate away without asking
                // the user.
                result.confirm();
                return true;
            }

        });
    }

}
