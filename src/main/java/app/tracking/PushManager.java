/*
 * Implements PushApi as one shared instance that forwards its calls to the PushManager7 singleton.
 * PushInitializer.init creates the instance and hands it to SdkHost. initialize then sets up
 * PushManager7 from SdkHost's config, context and debug flag, and adds a listener so tokens from
 * ActivationManager2 reach registerToken. Both that listener and the stored token at start-up go
 * through registerToken, which drops null or empty tokens.
 */
package app.tracking;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PushManager implements PushApi {
   public static final PushManager.PushInitializer builder = new PushManager.PushInitializer((DefaultConstructorMarker)null);
   private PushApi.InitCallback2 callback;
   private boolean initialized;
   /**
    * Volatile, so the double-checked creation in PushInitializer.init sees a fully built instance.
    */
   private static volatile PushManager instance;

   private PushManager() {
   }

   public PushManager(DefaultConstructorMarker marker) {
      this();
   }

   /**
    * Static bridge that the anonymous activation listener uses to reach the private registerToken.
    */
   public static final void setPushToken(PushManager manager, String token) {
      manager.registerToken(token);
   }

   @Override
   public String getRegistrationId() {
      return PushManager7.getInstance().getId();
   }

   @Override
   public void initialize() {
      SdkHost.Companion host = SdkHost.Companion;
      // Read before the listener is added; it is registered at the end only if it is non-empty and
      // the app is activated.
      String storedToken = host.getStoredToken();
      PushManager7.setDebug(host.isDebug());
      SdkConfig.AbTestConfig abTest = host.getConfig().getAbtest();
      ArrayList<String> tags;
      // A missing AB test config or divs list gives a new empty list, so the init call always gets
      // at least the one fixed tag.
      if (abTest == null || (tags = abTest.getAutoTriggerDivs()) == null) {
         tags = new ArrayList<>();
      }

      tags.add(StringDecoder.decode(""));
      PushManager7.getInstance().init(host.getAppContext(), host.getConfig().getPkg(), ProcessUtil.INSTANCE.getAppIdentifier(host.getAppContext().getApplicationContext()), TrustMetaProvider.INSTANCE.getTrustMeta(), tags);
      this.initialized = true;
      PushApi.InitCallback2 initCallback = this.callback;
      if (initCallback != null) {
         initCallback.onComplete();
      }

      this.callback = (PushApi.InitCallback2)null;
      ActivationManager2.Companion activation = ActivationManager2.Companion;
      Context applicationContext = host.getAppContext().getApplicationContext();
      // Tokens that arrive later through this listener take the same path as the stored token.
      activation.getInstance(applicationContext).addListener(new ActivationManager2.ActivationListener() {
         @Override
         public void onToken(String token) {
            PushManager.setPushToken(PushManager.this, token);
         }
      });
      if (storedToken != null && storedToken.length() > 0 && ActivationManager.INSTANCE.isActivated(host.getAppContext())) {
         this.registerToken(storedToken);
      }
   }

   private final void registerToken(String token) {
      // TextUtils.isEmpty treats null and empty alike, so neither reaches PushManager7; any other
      // token is sent with the current country code.
      if (TextUtils.isEmpty((CharSequence)token)) {
         return;
      }

      PushManager7.getInstance().track(token, RegionHelper.getCountryCode());
   }

   @Override
   public void addTag(String tag) {
      // Wrapping the tag in a one-element list lets single and bulk additions share the same
      // update call.
      ArrayList<String> tags = new ArrayList<>();
      tags.add(tag);
      PushManager7.getInstance().update(tags);
   }

   @Override
   public void addTags(ArrayList<String> tags) {
      PushManager7.getInstance().update(tags);
   }

   @Override
   public String getStoredValue(String key, String defaultValue) {
      String value = PushManager7.getInstance().getValue(key, defaultValue);
      return value;
   }

   @Override
   public boolean getStoredBoolean(String key, boolean defaultValue) {
      // The default is turned into "true" or "false", and parseBoolean gives true only for "true"
      // in any case. For example, a stored "yes" returns false even when the default is true.
      return Boolean.parseBoolean(PushManager7.getInstance().getValue(key, String.valueOf(defaultValue)));
   }

   @Override
   public boolean removeTag(String tag) {
      // Returns PushManager7's isAllowed answer for the tag and sends no update.
      return PushManager7.getInstance().isAllowed(tag);
   }

   public static final PushManager getInstance() {
      return instance;
   }

   public static final void setInstance(PushManager manager) {
      instance = manager;
   }

   public static final class PushInitializer {
      private PushInitializer() {
      }

      public PushInitializer(DefaultConstructorMarker marker) {
         this();
      }

      public final void init() {
         SdkHost.Companion host = SdkHost.Companion;
         PushManager manager = PushManager.getInstance();
         // double-checked creation of the shared instance
         if (manager == null) {
            synchronized (this) {
               manager = PushManager.getInstance();
               if (manager == null) {
                  manager = new PushManager((DefaultConstructorMarker)null);
                  PushManager.setInstance(manager);
               }
            }
         }

         // Passes the shared instance to SdkHost as its PushApi on every call.
         host.setPushApi((PushApi)manager);
      }
   }
}
