/*
 * Handles the server reply to TokenUploader's upload. On HTTP 200 it stores the current app
 * version code in settings. For any reply, it records a tracker entry holding a formatted
 * timestamp and the status. Failures are dropped.
 */
package app.tracking;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class TokenUploadCallback extends ResponseCallback<Object> {
   TokenUploadCallback() {
   }

   @Override
   public void onSuccess(int status, String result) {
      if (status == 200) {
         SettingsManager.FACTORY.getInstance().putInt(StructDecoder.decode(""), ProcessUtil.INSTANCE.getVersionCode((Context) SdkHost.INSTANCE.getApplication()));
      }

      Map<String, Object> data = new HashMap<>();
      data.put(StructDecoder.decode(""), ProcessUtil.INSTANCE.formatDate(StructDecoder.decode(""), System.currentTimeMillis()));
      data.put(StructDecoder.decode(""), status);
      SdkHost.INSTANCE.getTracker().record(StructDecoder.decode(""), data);
   }

   @Override
   public void onFailure(Exception e) {
      // Upload failures are ignored.
   }
}
