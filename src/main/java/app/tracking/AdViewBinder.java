/*
 * Binds one ad configuration to a view's click and attach events and posts its tracking URLs. The
 * constructor caches the slot (input.config) and its adSpace creative. Attaching to a window that
 * has a token fires the impression-side URLs. handleClick either opens the creative's primaryUrl
 * or falls back to the slot's click URLs and content. Every URL is sent through
 * HttpReporter.postWithParams with no parameters.
 */
package app.tracking;

import android.content.Context;
import android.view.View;

import java.util.Iterator;
import java.util.Map;

public class AdViewBinder {
   private AdConfigData adData;
   private AdConfig3 creative;
   private AdConfig5 adSlot;
   private Context context;
   private View.OnClickListener clickListener = new ClickListener(this);
   /**
    * Only the attach callback acts; detaching sends nothing.
    */
   private View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
      @Override
      public void onViewDetachedFromWindow(View view) {
      }

      @Override
      public void onViewAttachedToWindow(View view) {
         // Without a window token nothing is sent. Each attach that has a token resends every
         // impression URL, because the binder keeps no flag recording what it has already fired.
         if(view != null && view.getWindowToken() != null) {
            AdViewBinder.this.fireImpressions();
         }

      }
   };

   /**
    * input.config must be non-null, because adSpace is read from it at once. The context is
    * fetched only once, here.
    */
   public AdViewBinder(AdConfigData input) {
      this.adData = input;
      this.adSlot = input.config;
      this.creative = this.adSlot.adSpace;
      this.context = AdsBridge.getContext();
   }

   private void fireStartUrls() {
      if(this.adSlot.impressionUrls != null) {
         Iterator iterator = this.adSlot.impressionUrls.iterator();

         while(iterator.hasNext()) {
            String url = (String)iterator.next();
            HttpReporter.postWithParams(url, (Map)null);
         }
      }

   }

   /**
    * The creative path needs four things: a non-null creative, non-null urls, isValid true, and
    * the package named by creative.id installed. It then posts every creative URL and opens
    * primaryUrl. Otherwise the slot's clickUrls are posted and content is opened through UrlOpener
    * with the whole config.
    */
   public void handleClick() {
      if(this.creative != null && this.creative.urls != null && this.creative.isValid() && DeviceUtils.isPackageInstalled(this.context, this.creative.id)) {
         for(int i = 0; i < this.creative.urls.size(); ++i) {
            HttpReporter.postWithParams(this.creative.urls.get(i), (Map)null);
         }

         DeviceUtils.openUrl(this.context, this.creative.primaryUrl);
      } else {
         if(this.adSlot.clickUrls != null) {
            Iterator iterator = this.adSlot.clickUrls.iterator();

            while(iterator.hasNext()) {
               String url = (String)iterator.next();
               HttpReporter.postWithParams(url, (Map)null);
            }
         }

         UrlOpener.openUrl(this.adSlot.content, this.adData);
      }

   }

   /**
    * Posts impressionUrls, then closeUrls, then geo.keywords. A null list, or a null geo, is
    * skipped without error.
    */
   public void fireImpressions() {
      this.fireStartUrls();
      Iterator iterator;
      String url;
      if(this.adSlot.closeUrls != null) {
         iterator = this.adSlot.closeUrls.iterator();

         while(iterator.hasNext()) {
            url = (String)iterator.next();
            HttpReporter.postWithParams(url, (Map)null);
         }
      }

      if(this.adSlot.geo != null && this.adSlot.geo.keywords != null) {
         iterator = this.adSlot.geo.keywords.iterator();

         while(iterator.hasNext()) {
            url = (String)iterator.next();
            HttpReporter.postWithParams(url, (Map)null);
         }
      }

   }

}
