package app.tracking;

import java.util.HashMap;
import java.util.Map;

public final class AppInfo4 extends DeviceParams {
   @ParamKey(
      key = "package_name"
   )
   private String packageName = AppContextProvider.getContext().getPackageName();
   @ParamKey(
      key = "app_name"
   )
   private String appName;
   @ParamKey(
      key = "version_code"
   )
   private int versionCode;
   @ParamKey(
      key = "app_version"
   )
   private String appVersion;
   @ParamKey(
      key = "version_name"
   )
   private String versionName;
   @ParamKey(
      key = "sdk_version"
   )
   private String sdkVersion;
   @ParamKey(
      key = "ads_version"
   )
   private String adsVersion;

   public AppInfo4() {
      this.appName = String.valueOf(Config.getStorage().getCache());
      this.versionCode = AppVersionInfo.INSTANCE.getVersionCode();
      this.appVersion = Config.getStorage().isEnabled();
      this.versionName = AppVersionInfo.INSTANCE.getVersionName();
      this.sdkVersion = PushUtils.getDiagnostics();
      this.adsVersion = Config.getStorage().getAdsVersion();
   }

   public Map<String, Object> toDPMap() {
      HashMap<String, Object> map = new HashMap<>();
      map.put(StringDecoder.decode(""), this.packageName);
      map.put(StringDecoder.decode(""), this.appName);
      map.put(StringDecoder.decode(""), this.versionCode);
      map.put(StringDecoder.decode(""), this.appVersion);
      map.put(StringDecoder.decode(""), this.versionName);
      map.put(StringDecoder.decode(""), this.sdkVersion);
      String ads = this.adsVersion;
      if (ads != null) {
         map.put(StringDecoder.decode(""), ads);
      }

      return map;
   }
}
