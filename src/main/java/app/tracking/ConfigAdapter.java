/*
 * Adapts AdSettings2 to the AdMeta interface that AdSdk receives in AppBootstrap.attachSdk. Most
 * getters forward a single settings value under a different interface name. Several add a decoded
 * constant prefix. isAvailable combines the manager's status for keyBase with a region lookup.
 */
package app.tracking;

import android.content.Context;

public final class ConfigAdapter implements AdMeta {
   private final AdSettings2 config;

   @Override
   public String getAdId() {
      // The numeric version code is returned in its decimal string form.
      String adId = String.valueOf(this.config.getVersionCode());
      return adId;
   }

   @Override
   public String getBrand() {
      return this.config.getAppName();
   }

   @Override
   public boolean isVideo() {
      return this.config.isDebug();
   }

   @Override
   public String getIconUrl() {
      String iconUrl = this.config.getVersionName();
      // String concatenation turns a null version name into the text "null" after the prefix, so
      // the result is never null.
      return StringDecoder.decode("") + iconUrl;
   }

   @Override
   public String getSourceName() {
      return this.config.getAppKey();
   }

   @Override
   public String getPackageName() {
      return this.config.getPackageName();
   }

   @Override
   public String getImageUrl() {
      return this.config.getDeviceId();
   }

   @Override
   public String getButtonText() {
      return StringDecoder.decode("");
   }

   @Override
   public String getClickUrl() {
      return this.config.getUserId();
   }

   /**
    * Returns true only when the manager allows keyBase and TextUtils2.contains gives false for the
    * resolved region. The region is never resolved when keyBase is not allowed.
    */
   @Override
   public boolean isAvailable(Context context) {
      Preconditions.checkParameterIsNotNull(context, StringDecoder.decode(""));
      if(AppBootstrap.INSTANCE.getStats().isStatusAllowed(AppBootstrap.INSTANCE.getKeyBase(), false)) {
         String region = RegionResolver.INSTANCE.getRegion(context);
         return !TextUtils2.contains(StringDecoder.decode(""), region, true);
      }

      return false;
   }

   @Override
   public String getRating() {
      return this.config.getCountry();
   }

   @Override
   public String getDescription() {
      return this.config.getLanguage();
   }

   @Override
   public String getTitle() {
      return this.config.getInstallSource();
   }

   @Override
   public String getCategory() {
      String category = this.config.getBuildType();
      return StringDecoder.decode("") + category;
   }

   @Override
   public NameProvider getTracker() {
      return this.config.getNameProvider();
   }

   @Override
   public String getLandingUrl() {
      String landingUrl = this.config.getChannel();
      return StringDecoder.decode("") + landingUrl;
   }

   @Override
   public boolean isInstallable() {
      return this.config.isFirstLaunch();
   }

   /**
    * The settings reference must be non-null; every getter reads from it directly.
    */
   public ConfigAdapter(AdSettings2 config) {
      Preconditions.checkParameterIsNotNull(config, StringDecoder.decode(""));
      this.config = config;
   }
}
