/*
 * Sends the WebView's JavaScript console output and its alert, before-unload and confirm dialogs
 * to the SDK logger, which is taken from the controller once at construction. Nothing is shown to
 * the user. Each dialog handler returns true, which tells WebView the dialog has been handled, so
 * no default dialog appears.
 */
package app.tracking;

import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class AdWebChromeClient extends WebChromeClient {

    private final SdkLogger logger;

    public AdWebChromeClient(SdkController sdk) {
        this.logger = sdk.getLogTrace();
    }

    @Override
    public void onConsoleMessage(final String message, final int lineNumber, final String sourceID) {
        // This older three-argument form logs only the line number and the message; the source id
        // it receives is not used.
        logger.printLong(StringDecoder.decode(""), StringDecoder.decode("") + lineNumber + StringDecoder.decode("") + message);
    }

    @Override
    public boolean onConsoleMessage(final ConsoleMessage consoleMessage) {
        final String msg = consoleMessage.sourceId()
                + StringDecoder.decode("")
                + consoleMessage.lineNumber()
                + StringDecoder.decode("")
                + consoleMessage.message();
        logger.printDebug(StringDecoder.decode(""), msg);
        // Returning true marks the message as consumed, so WebView does not also log it through
        // its default handling.
        return true;
    }

    @Override
    public boolean onJsAlert(final WebView view, final String url, final String message, final JsResult result) {
        logger.printLong(StringDecoder.decode(""), StringDecoder.decode("") + message);
        return true;
    }

    @Override
    public boolean onJsBeforeUnload(final WebView view, final String url, final String message, final JsResult result) {
        logger.printLong(StringDecoder.decode(""), StringDecoder.decode("") + message);
        return true;
    }

    @Override
    public boolean onJsConfirm(final WebView view, final String url, final String message, final JsResult result) {
        logger.printLong(StringDecoder.decode(""), StringDecoder.decode("") + message);
        return true;
    }
}
