/*
 * Decides how a WebView link opens. URLs with a first decoded prefix start an intent carrying the
 * parsed recipient, body, subject and cc. URLs lacking a second decoded prefix start an external
 * activity, and the rest load in the WebView. It returns false only when starting an activity
 * throws.
 */
package app.tracking;

import android.content.Context;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.webkit.WebView;

public class UrlHandler {

    public boolean handleUrl(WebView view, String url, Context context) {
        // The first prefix is tested before the second, so a URL matching both takes the intent
        // path built from MailTo.
        if (url.startsWith(Strings.decode(""))) {
            MailTo mailTo = MailTo.parse(url);
            Intent emailIntent = new Intent(Strings.decode(""));
            // getTo's whole value becomes the single element of the array.
            emailIntent.putExtra(Strings.decode(""), new String[]{mailTo.getTo()});
            emailIntent.putExtra(Strings.decode(""), mailTo.getBody());
            emailIntent.putExtra(Strings.decode(""), mailTo.getSubject());
            emailIntent.putExtra(Strings.decode(""), mailTo.getCc());
            emailIntent.setType(Strings.decode(""));
            try {
                context.startActivity(emailIntent);
            } catch (Exception e) {
                return false;
            }
        } else if (!url.startsWith(Strings.decode(""))) {
            Intent intent = new Intent(Strings.decode(""), Uri.parse(url));
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                return false;
            }
        } else {
            view.loadUrl(url);
        }
        return true;
    }
}
