package app.tracking;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtils2 {
   private static final String OPERATOR_CACHE_KEY = StringDecoder.decode("");
   private static ConnectivityManager connectivityManager = ContextHolder.isAvailable()
         ? (ConnectivityManager)ContextHolder.getContext().getSystemService(StringDecoder.decode("")) : null;

   private static NetworkInfo getActiveNetworkInfo() {
      if(connectivityManager == null && ContextHolder.isAvailable()) {
         Context context = ContextHolder.getContext();
         String serviceName = StringDecoder.decode("");
         connectivityManager = (ConnectivityManager)context.getSystemService(serviceName);
      }

      NetworkInfo info;
      if(connectivityManager == null) {
         info = null;
      } else {
         info = connectivityManager.getActiveNetworkInfo();
      }

      return info;
   }

   public static int getNetworkType() {
      int fallbackType = 5;
      NetworkInfo info = getActiveNetworkInfo();
      int type;
      if(info != null && info.isAvailable()) {
         if(info.getType() == 1) {
            type = 1;
         } else if(info.getType() == 0) {
            switch(info.getSubtype()) {
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
            case 16:
               type = 2;
               break;
            case 13:
            case 18:
            case 19:
               type = 4;
               break;
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
            case 17:
               type = 3;
               break;
            default:
               // Unknown subtypes count as type 3 only when the subtype name matches.
               String subtypeName = info.getSubtypeName();
               String candidate = StringDecoder.decode("");
               if(!subtypeName.equalsIgnoreCase(candidate)) {
                  candidate = StringDecoder.decode("");
                  if(!subtypeName.equalsIgnoreCase(candidate)) {
                     candidate = StringDecoder.decode("");
                     type = fallbackType;
                     if(!subtypeName.equalsIgnoreCase(candidate)) {
                        return type;
                     }
                  }
               }

               type = 3;
            }
         } else {
            type = fallbackType;
         }
      } else {
         type = -1;
      }

      return type;
   }

   public static String getNetworkTypeName() {
      String typeName = StringDecoder.decode("");
      switch(getNetworkType()) {
      case -1:
         typeName = StringDecoder.decode("");
         break;
      case 1:
         typeName = StringDecoder.decode("");
         break;
      case 2:
         typeName = StringDecoder.decode("");
         break;
      case 3:
         typeName = StringDecoder.decode("");
         break;
      case 4:
         typeName = StringDecoder.decode("");
      }

      return typeName;
   }

   // Returns the cached operator if present, otherwise reads and caches it.
   public static String getOperatorName() {
      String fallback = StringDecoder.decode("");
      if(!ContextHolder.isAvailable()) {
         return fallback;
      }

      String cached = SettingsCache.provider.getSettings().getString(OPERATOR_CACHE_KEY);
      if(!cached.isEmpty()) {
         return cached;
      }

      Context context = ContextHolder.getContext();
      String serviceName = StringDecoder.decode("");
      TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(serviceName);
      if(telephonyManager != null) {
         String networkOperator = telephonyManager.getNetworkOperator();
         if(networkOperator != null) {
            SettingsCache.provider.getSettings().putString(OPERATOR_CACHE_KEY, networkOperator);
            return networkOperator;
         }
      }

      return fallback;
   }

   public static boolean isConnected() {
      NetworkInfo info = getActiveNetworkInfo();
      boolean connected;
      if(info != null && info.isConnected()) {
         connected = true;
      } else {
         connected = false;
      }

      return connected;
   }

   public static boolean isWifi() {
      boolean wifi;
      if(getNetworkType() == 1) {
         wifi = true;
      } else {
         wifi = false;
      }

      return wifi;
   }
}
