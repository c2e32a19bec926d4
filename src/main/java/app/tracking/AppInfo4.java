package app.tracking;

import java.util.HashMap;
import java.util.Map;

public final class AppInfo4 extends DeviceParams {
   @JsonKey(
      name = "package_name"
   )
   private String packageName = ContextHolder.getContext().getPackageName();
   @JsonKey(
      name = "app_name"
   )
   private String appName;
   @JsonKey(
      name = "version_code"
   )
   private int versionCode;
   @JsonKey(
      name = "app_version"
   )
   private String appVersion;
   @JsonKey(
      name = "version_name"
   )
   private String versionName;
   @JsonKey(
      name = "sdk_version"
   )
   private String sdkVersion;
   @JsonKey(
      name = "ads_version"
   )
   private String adsVersion;

   public AppInfo4() {
      this.appName = String.valueOf(Config.getStorage().getAppKey());
      this.versionCode = AppVersionInfo.INSTANCE.getVersionCode();
      this.appVersion = Config.getStorage().getDeviceId();
      this.versionName = AppVersionInfo.INSTANCE.getVersionName();
      this.sdkVersion = PushUtils.getDiagnostics();
      this.adsVersion = Config.getStorage().getSecret();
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
