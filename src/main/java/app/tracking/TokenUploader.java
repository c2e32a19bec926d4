/*
 * Keeps one token, publishes it as a tracker property, and uploads it once the app is activated.
 * setToken uploads at once if ActivationManager reports activation; otherwise the static
 * tokenListener registered with ActivationManager2 uploads when a token arrives.
 * TokenUploadCallback handles the reply.
 */
package app.tracking;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public final class TokenUploader {
   private static String token;
   public static final TokenUploader INSTANCE = new TokenUploader();
   private static ActivationManager2.ActivationListener tokenListener;

   private TokenUploader() {
   }

   public static final void uploadToken(TokenUploader uploader) {
      uploader.upload();
   }

   public final void setToken(String token) {
      // Null or empty tokens are ignored, and the previous value is kept.
      if (!TextUtils.isEmpty(token)) {
         TokenUploader.token = token;
         SdkHost.INSTANCE.getTracker().setProperty(AdEventSettings.companion.getKeyPrefix() + AdEventSettings.companion.getKeySuffix(), token);
         Context applicationContext = SdkHost.INSTANCE.getApplication().getApplicationContext();
         ActivationManager2 manager = ActivationManager2.companion.getInstance(applicationContext);
         manager.addListener(tokenListener);
         if (ActivationManager.INSTANCE.isActivated((Context) SdkHost.INSTANCE.getApplication())) {
            manager.removeListener(tokenListener);
            // After a direct upload the listener is dropped, so later calls rely on the
            // isActivated check.
            tokenListener = null;
            this.upload();
         }
      }

   }

   private final void upload() {
      Map<String, Object> params = new HashMap<>();
      String key = StructDecoder.decode("");
      String value = token;
      // A null token is sent as an empty string, since the listener can fire before any setToken.
      params.put(key, value == null ? "" : value);
      SdkHost.INSTANCE.getHttpClient().send(StructDecoder.decode(""), params, new TokenUploadCallback());
   }

   static {
      // Built in the static initializer so it exists before the first setToken. It reads the token
      // field when it fires, so it uploads the latest value.
      tokenListener = new ActivationManager2.ActivationListener() {
         @Override
         public void onToken(String token) {
            TokenUploader.uploadToken(TokenUploader.INSTANCE);
         }
      };
   }
}
