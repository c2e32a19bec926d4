/*
 * Push contract implemented by PushManager, covering start-up, the registration id, tag updates
 * and stored key lookups, plus an init-completion callback type.
 */
package app.tracking;

import java.util.ArrayList;

public interface PushApi {
   void initialize();

   String getRegistrationId();

   void addTag(String tag);

   void addTags(ArrayList<String> tags);

   String getStoredValue(String key, String defaultValue);

   boolean getStoredBoolean(String key, boolean defaultValue);

   boolean removeTag(String tag);

   public interface InitCallback2 {
      void onComplete();
   }
}
