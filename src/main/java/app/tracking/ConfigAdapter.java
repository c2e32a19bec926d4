package app.tracking;

import android.content.Context;

public final class ConfigAdapter implements AdMeta {
   private final AdSettings2 config;

   @Override
   public String getAdId() {
      String adId = String.valueOf(this.config.getAdId());
      return adId;
   }

   @Override
   public String getBrand() {
      return this.config.getBrand();
   }

   @Override
   public boolean isVideo() {
      return this.config.isVideo();
   }

   @Override
   public String getIconUrl() {
      String iconUrl = this.config.getIconUrl();
      return StringDecoder.decode("") + iconUrl;
   }

   @Override
   public String getSourceName() {
      return this.config.getSourceName();
   }

   @Override
   public String getPackageName() {
      return this.config.getPackageName();
   }

   @Override
   public String getImageUrl() {
      return this.config.getImageUrl();
   }

   @Override
   public String getButtonText() {
      return StringDecoder.decode("");
   }

   @Override
   public String getClickUrl() {
      return this.config.getClickUrl();
   }

   @Override
   public boolean isAvailable(Context context) {
      Preconditions.checkParameterIsNotNull(context, StringDecoder.decode(""));
      if(AppBootstrap.INSTANCE.getStats().getFlag(AppBootstrap.INSTANCE.getKeyBase(), false)) {
         String region = RegionResolver.INSTANCE.getRegion(context);
         return !TextUtils2.contains(StringDecoder.decode(""), region, true);
      }

      return false;
   }

   @Override
   public String getRating() {
      return this.config.getRating();
   }

   @Override
   public String getDescription() {
      return this.config.getDescription();
   }

   @Override
   public String getSubtitle() {
      return this.config.getSubtitle();
   }

   @Override
   public String getCategory() {
      String category = this.config.getCategory();
      return StringDecoder.decode("") + category;
   }

   @Override
   public NameProvider getTracker() {
      return this.config.getTracker();
   }

   @Override
   public String getLandingUrl() {
      String landingUrl = this.config.getLandingUrl();
      return StringDecoder.decode("") + landingUrl;
   }

   @Override
   public boolean isInstallable() {
      return this.config.isInstallable();
   }

   public ConfigAdapter(AdSettings2 config) {
      Preconditions.checkParameterIsNotNull(config, StringDecoder.decode(""));
      this.config = config;
   }
}
