/*
 * Keeps recently seen native ads in a bounded first-in-first-out list, keyed by ad id joined with
 * title, so recordIfNew can flag repeats.
 */
package app.tracking;

import android.text.TextUtils;

import java.util.LinkedList;

public final class AdFilter {
   private final int maxSize;
   private final java.util.LinkedList<java.lang.String> recentKeys;

   public AdFilter(int maxSize) {
      this.maxSize = maxSize;
      this.recentKeys = new LinkedList<>();
   }

   /**
    * Returns false only for a NativeAdData with a non-empty id whose key is already held; any
    * other input returns true. A null argument throws.
    */
   public final boolean recordIfNew(BaseAdPresenter data) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(data, StringDecoder.decode(""));
      if (data instanceof NativeAdData) {
         NativeAdData nativeAd = (NativeAdData)data;
         String adId = nativeAd.getAdId();
         String title = nativeAd.getTitle();
         if (!TextUtils.isEmpty((CharSequence)adId)) {
            if (this.recentKeys.contains(adId + StringDecoder.decode("") + title)) {
               return false;
            }

            this.recentKeys.add(adId + StringDecoder.decode("") + title);
            // With maxSize 2, recording A, B and then C evicts A, so A counts as new again later;
            // with maxSize 0, each key is dropped at once.
            if (this.recentKeys.size() > this.maxSize) {
               this.recentKeys.poll();
            }
         }
      }

      return true;
   }

   public final void clearHistory() {
      this.recentKeys.clear();
   }
}
