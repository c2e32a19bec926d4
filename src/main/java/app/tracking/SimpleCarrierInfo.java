/*
 * Static versions of CarrierInfo's operator and locale-tag lookups, with an INSTANCE created
 * eagerly in the static initializer. Both methods accept a null Context and then return an empty
 * string instead of failing. A null service lookup in getNetworkOperator still throws
 * MissingServiceException.
 */
package app.tracking;

import android.content.Context;
import android.content.res.Resources;
import android.telephony.TelephonyManager;

import java.util.Locale;

public final class SimpleCarrierInfo {
   public static final SimpleCarrierInfo INSTANCE;

   private SimpleCarrierInfo() {
   }

   /**
    * Returns the TelephonyManager's network operator, or an empty string when the context is null.
    */
   public static final String getNetworkOperator(Context context) {
      String operator = "";
      if (context == null) {
         return "";
      } else {
         Object service = context.getSystemService(StringDecoder.decode(""));
         if (service == null) {
            throw new MissingServiceException(StringDecoder.decode(""));
         } else {
            TelephonyManager manager = (TelephonyManager)service;
            if (manager != null) {
               operator = manager.getNetworkOperator();
               Checks.checkNotNullExpressionValue(operator, StringDecoder.decode(""));
            }

            return operator;
         }
      }
   }

   /**
    * Joins language, a decoded separator and country, then lower-cases the result with the default
    * locale. A null context or null resources give an empty string.
    */
   public static final String getLocaleTag(Context context) {
      if (context == null) {
         return "";
      } else {
         Resources resources = context.getResources();
         if (resources == null) {
            return "";
         } else {
            Locale locale = resources.getConfiguration().locale;
            Checks.checkNotNullExpressionValue(locale, StringDecoder.decode(""));
            String joined = locale.getLanguage() + StringDecoder.decode("") + locale.getCountry();
            if (joined == null) {
               throw new MissingServiceException(StringDecoder.decode(""));
            } else {
               String lowerCased = joined.toLowerCase();
               Checks.checkNotNullExpressionValue(lowerCased, StringDecoder.decode(""));
               return lowerCased;
            }
         }
      }
   }

   static {
      SimpleCarrierInfo instance = new SimpleCarrierInfo();
      INSTANCE = instance;
   }
}
