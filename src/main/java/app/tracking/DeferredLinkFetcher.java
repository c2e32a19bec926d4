/*
 * Keeps one shared instance that fetches a deferred app link through the Facebook AppLinkData API
 * and routes a URI to DeepLinkRouter. DeferredLinkInitializer.init creates that instance and hands
 * it to SdkHost. onDeferredLinkFetched starts a fetch whose completion handler stores the target
 * URI. handle routes the intent's data, or falls back to the stored URI a single time, and reset
 * reopens that single use so a new fetch can be routed again.
 */
package app.tracking;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.applinks.AppLinkData;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DeferredLinkFetcher implements DeferredLinkListener {
   private static String targetTag = StringDecoder.decode("");
   private static String logTag = StringDecoder.decode("");
   public static final DeferredLinkFetcher.DeferredLinkInitializer builder = new DeferredLinkFetcher.DeferredLinkInitializer((DefaultConstructorMarker)null);

   // the tags are assigned a second time after the initializer is created
   static {
      targetTag = StringDecoder.decode("");
      logTag = StringDecoder.decode("");
   }

   /**
    * Volatile, so the double-checked creation in init sees a fully built instance from any thread.
    */
   private static volatile DeferredLinkFetcher instance;
   /**
    * True once the stored deferred URI has been routed; reset sets it back to false.
    */
   private boolean done;
   private boolean fetched;
   /**
    * Written only by the fetch completion handler and only with a non-empty URI, so a later null
    * or empty result leaves the earlier value in place.
    */
   private Uri targetUri;

   private DeferredLinkFetcher() {
   }

   /**
    * Static accessor through which the anonymous completion handler writes the field.
    */
   public static final void setTargetUri(DeferredLinkFetcher fetcher, Uri uri) {
      fetcher.targetUri = uri;
   }

   @Override
   public void onDeferredLinkFetched() {
      // Clearing done first lets a URI from this fetch be routed even if an earlier one already
      // was.
      this.reset();
      // The fetch completes asynchronously, so a call to handle made before the handler runs has
      // only a URI stored by an earlier fetch to fall back on.
      AppLinkData.fetchDeferredAppLinkData(SdkHost.Companion.getAppContext(), new AppLinkData.CompletionHandler() {
         @Override
         public final void onDeferredAppLinkDataFetched(AppLinkData data) {
            if (data != null) {
               Uri uri = data.getTargetUri();
               SdkHost.Companion host = SdkHost.Companion;
               String tag = DeferredLinkFetcher.getTargetTag();
               StringBuilder message = new StringBuilder();
               message.append(StringDecoder.decode(""));
               message.append(uri);
               host.log(tag, message.toString());
               // A null or empty target URI is only logged and not stored.
               if (uri != null && !TextUtils.isEmpty((CharSequence)uri.toString())) {
                  DeferredLinkFetcher.setTargetUri(DeferredLinkFetcher.this, uri);
                  return;
               }
            } else {
               SdkHost.Companion.log(DeferredLinkFetcher.getTargetTag(), StringDecoder.decode(""));
            }

         }
      });
   }

   /** Routes the link the app was opened on; without one, the deferred link once it has come. */
   public void handle(Intent intent) {
      Uri uri = intent != null ? intent.getData() : null;
      // Intent data always wins. With no intent data and a stored URI, the first call routes that
      // URI and sets done, and a second call routes nothing until reset.
      if (uri == null && !this.done && this.targetUri != null) {
         uri = this.targetUri;
         this.done = true;
      }
      if (uri != null) {
         // A new router is created for each URI that is routed.
         new DeepLinkRouter().handleUri(SdkHost.Companion.getAppContext(), uri);
      }
   }

   public void reset() {
      this.done = false;
      this.fetched = false;
   }

   public static final DeferredLinkFetcher getInstance() {
      return instance;
   }

   public static final String getTargetTag() {
      return targetTag;
   }

   public static final void setInstance(DeferredLinkFetcher fetcher) {
      instance = fetcher;
   }

   public DeferredLinkFetcher(DefaultConstructorMarker marker) {
      this();
   }

   public static final class DeferredLinkInitializer {
      private DeferredLinkInitializer() {
      }

      public DeferredLinkInitializer(DefaultConstructorMarker marker) {
         this();
      }

      public final void init() {
         SdkHost.Companion host = SdkHost.Companion;
         DeferredLinkFetcher fetcher = DeferredLinkFetcher.getInstance();
         // double-checked creation of the shared instance
         if (fetcher == null) {
            synchronized (this) {
               fetcher = DeferredLinkFetcher.getInstance();
               if (fetcher == null) {
                  fetcher = new DeferredLinkFetcher((DefaultConstructorMarker)null);
                  DeferredLinkFetcher.setInstance(fetcher);
               }
            }
         }

         // Passes the shared instance to SdkHost on every call, whether it was just created or
         // already existed.
         host.setDeferredLinkFetcher(fetcher);
      }
   }
}
