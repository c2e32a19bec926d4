package app.tracking;

import android.content.pm.PackageManager;

import java.util.Locale;

public final class AppVersionInfo {
   private static String versionCodeKey;
   private static String versionNameKey;
   public static final AppVersionInfo INSTANCE;

   private AppVersionInfo() {
   }

   public final int getVersionCode() {
      try {
         int versionCode = SettingsCache.provider.getSettings().getInt(versionCodeKey, -1);
         if (versionCode == -1) {
            PackageManager packageManager = ContextHolder.getContext().getPackageManager();

            versionCode = packageManager.getPackageInfo(ContextHolder.getContext().getPackageName(), 0).versionCode;

            if (versionCode >= 0) {
               SettingsCache.provider.getSettings().putInt(versionCodeKey, versionCode);
            }
         }

         return versionCode;
      } catch (PackageManager.NameNotFoundException | RuntimeException e) {
         return 0;
      }
   }

   public final String getVersionName() {
      try {
         String versionName = SettingsCache.provider.getSettings().getString(versionNameKey);
         if ((((CharSequence) versionName).length() == 0)) {
            PackageManager packageManager = ContextHolder.getContext().getPackageManager();

            versionName = packageManager.getPackageInfo(ContextHolder.getContext().getPackageName(), 0).versionName;

            if (versionName != null) {
               SettingsCache.provider.getSettings().putString(versionNameKey, versionName);
            }

            if (versionName == null) {
               versionName = StringDecoder.decode("");
            }
         }

         return versionName;
      } catch (PackageManager.NameNotFoundException e) {
         return StringDecoder.decode("");
      } catch (RuntimeException e) {
         return StringDecoder.decode("");
      }
   }

   public final String getLocaleTag() {
      Locale locale = Locale.getDefault();
      Intrinsics.checkNotNullExpressionValue(locale, StringDecoder.decode(""));
      return locale.getLanguage() + StringDecoder.decode("") + locale.getCountry();
   }

   static {
      versionCodeKey = StringDecoder.decode("");
      versionNameKey = StringDecoder.decode("");
      INSTANCE = new AppVersionInfo();
      versionCodeKey = StringDecoder.decode("");
      versionNameKey = StringDecoder.decode("");
   }
}
