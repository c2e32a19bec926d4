/*
 * Opens an ad target URL, preferring an external activity and falling back to the in-app
 * WebPageActivity. An intent is built only in APP mode and only for a URL starting,
 * case-insensitively, with one of two decoded prefixes. It is started directly when listener.count
 * is positive. Otherwise it is pinned to the package of the first matching activity. No match,
 * another mode or prefix, or an exception ends in WebPageActivity.start.
 */
package app.tracking;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.android.cms.ads.activity.WebPageActivity;

import java.util.List;

public class UrlOpener {
   public static void openUrl(String u, AdConfigData data) {
      Context c = AdsBridge.getContext();

      try {
         if(data.listener.version == AdConfig2.Mode.APP && (u.toLowerCase().startsWith(StringDecoder.decode("")) || u.toLowerCase().startsWith(StringDecoder.decode("")))) {
            Uri uri = Uri.parse(u);
            Intent intent = new Intent(StringDecoder.decode(""), uri);
            if(data.listener.count > 0) {
               IntentUtils.startActivitySafely(c, intent);
               return;
            }

            PackageManager pm = c.getPackageManager();
            List matches = pm.queryIntentActivities(intent, 0);
            if(matches.size() > 0) {
               intent.setPackage(((ResolveInfo)matches.get(0)).activityInfo.packageName);
               IntentUtils.startActivitySafely(c, intent);
               return;
            }
         }
      } catch (Exception localException) {
         AdLogger2.printError(localException);
      }

      WebPageActivity.start(c, u, data.name, data.config.device, data);
   }
}
