package app.tracking;

import java.util.concurrent.ConcurrentHashMap;

public final class SettingsCache {
   public static final Provider provider = new Provider((ConstructorMarker)null);
   private final ConcurrentHashMap<String, String> stringStore;
   private final ConcurrentHashMap<String, Integer> intStore;

   private SettingsCache() {
      this.stringStore = new ConcurrentHashMap();
      this.intStore = new ConcurrentHashMap();
   }

   public SettingsCache(ConstructorMarker marker) {
      this();
   }

   public final void putString(String key, String value) {
      Intrinsics.checkNotNullParameter(key, StringDecoder.decode("CVYY"));
      Intrinsics.checkNotNullParameter(value, StringDecoder.decode("FFINTF0="));
      this.stringStore.put(key, value);
   }

   public final String getString(String key) {
      Intrinsics.checkNotNullParameter(key, StringDecoder.decode("CVYY"));
      String stored = this.stringStore.get(key);
      if (stored == null) {
         stored = "";
      }

      return stored;
   }

   public final void putInt(String key, int value) {
      Intrinsics.checkNotNullParameter(key, StringDecoder.decode("CVYY"));
      this.intStore.put(key, value);
   }

   public final int getInt(String key, int defaultValue) {
      Intrinsics.checkNotNullParameter(key, StringDecoder.decode("CVYY"));
      Integer stored = this.intStore.get(key);
      int result;
      if (stored != null) {
         result = stored;
      } else {
         result = defaultValue;
      }

      return result;
   }

   public static final class Provider {
      private Provider() {
      }

      public Provider(ConstructorMarker marker) {
         this();
      }

      public final SettingsCache getSettings() {
         return InstanceHolder.INSTANCE.get();
      }
   }

   static final class InstanceHolder {
      public static final InstanceHolder INSTANCE = new InstanceHolder();
      private static final SettingsCache settings = new SettingsCache((ConstructorMarker)null);

      private InstanceHolder() {
      }

      public final SettingsCache get() {
         return settings;
      }
   }
}
