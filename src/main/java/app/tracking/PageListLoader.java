/*
 * Loads ad items for one placement on top of AdLoader. When a config arrives, it pushes a preload
 * flag into each child session. It also filters fetched items down to native cards.
 */
package app.tracking;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PageListLoader extends AdLoader {
   public PageListLoader(PlacementParams params) {
      super(params);
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(params, StringDecoder.decode(""));
   }

   @Override
   protected int getPriority() {
      return this.getParams().getPriority();
   }

   @Override
   public void onConfigLoaded(AdConfig4 config) {
      // When the dispatcher is ready, the flag comes from the feature registry entry at this
      // placement's index. Otherwise it comes from the config, and a null config gives false.
      boolean autoRefresh;
      if (this.getDispatcher().isReady()) {
         FeatureRegistry registry = FeatureRegistry.instance;
         autoRefresh = registry.isEnabled(this.getParams().getIndex());
      } else {
         autoRefresh = config != null && config.isPreloadImage();
      }

      // Only loaders that are AdFeedSession instances get the flag; other loader types are left
      // unchanged.
      for (AdLoader2 loader : this.getLoaders()) {
         if (loader instanceof AdFeedSession) {
            ((AdFeedSession)loader).setEnabledFlag(autoRefresh);
         }
      }

   }

   /**
    * Fetches items from the parent loader at the given priority. When tracing is on, it logs the
    * priority first. The parameter context must be non-null.
    */
   public final List<NativeAdCard> loadItems(Context context, int priority) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, StringDecoder.decode(""));
      if (AdManager2.traceEnabled) {
         AppLogger.instance.infoEvent(this.getParams(), StringDecoder.decode("") + priority + StringDecoder.decode(""));
      }

      // Native cards pass through, banner items are wrapped, anything else is dropped.
      ArrayList items = new ArrayList<>();
      for (BaseAdPresenter item : super.fetchItems(context, priority)) {
         if (item instanceof NativeAdCard) {
            items.add(item);
            continue;
         }
         if (item instanceof AppAdPresenter) {
            items.add(new WrappedNativeAd((AppAdPresenter)item));
         }
      }

      return (List)items;
   }

   /**
    * Bridge for a call with default arguments. Bit 2 of mask marks priority as omitted: with mask
    * 2, the passed priority is replaced by getPriority(), which reads the params priority. A
    * non-null handler throws.
    */
   public static List loadItems$default(PageListLoader loader, Context context, int priority, int mask, Object handler) {
      if (handler != null) {
         throw new UnsupportedOperationException(StringDecoder.decode(""));
      } else {
         if ((mask & 2) != 0) {
            priority = loader.getPriority();
         }

         return loader.loadItems(context, priority);
      }
   }
}
