/*
 * Helper with one shared instance for device, network, package, asset, hashing, date and screen
 * queries. Methods read system services either from the passed Context or from the application
 * held by ServiceHub.instance. Several of them turn failures into a fallback value (null, false,
 * 0, an empty string or the input itself) instead of throwing. Two pieces of static state persist
 * across calls. One is the cached version code, filled on the first successful lookup. The other
 * is a pair of Calendar objects that every daysBetween call reuses.
 */
package app.tracking;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public final class ProcessUtil {
   /**
    * This is the package that getVersionName queries. It is set in the static initializer from a
    * decoded string.
    */
   private static String packageName;
   public static final ProcessUtil INSTANCE;
   private static final Handler mainHandler;
   /**
    * A value of -1 means the version code has not been loaded yet. getVersionCode retries the
    * lookup on each call until one succeeds.
    */
   private static int cachedVersionCode;
   /**
    * Shared by every daysBetween call. Each call overwrites its time, so no value survives from
    * one call to the next.
    */
   private static final Calendar fromCalendar;
   private static final Calendar toCalendar;

   static {
      packageName = StringDecoder.decode("");
      INSTANCE = new ProcessUtil();
      mainHandler = new Handler(Looper.getMainLooper());
      packageName = StringDecoder.decode("");
      cachedVersionCode = -1;
      fromCalendar = Calendar.getInstance();
      toCalendar = Calendar.getInstance();
   }

   private ProcessUtil() {
   }

   /**
    * Returns the platform's type name for the active network. It returns null when the service is
    * missing, the query throws, or there is no active network. Only IllegalArgumentException is
    * caught around the service lookup here, whereas isWifiConnected catches any Exception at the
    * same step.
    */
   public final String getActiveNetworkTypeName() {
      ConnectivityManager connectivityManager;
      try {
         Object manager = ServiceHub.instance.getApplication().getSystemService(StringDecoder.decode(""));
         if (manager == null) {
            throw new MissingServiceException(StringDecoder.decode(""));
         }
         connectivityManager = (ConnectivityManager)manager;
      } catch (IllegalArgumentException e) {
         return null;
      }

      if (connectivityManager == null) {
         return null;
      } else {
         NetworkInfo active;
         try {
            active = connectivityManager.getActiveNetworkInfo();
         } catch (Exception e) {
            return null;
         }

         if (active == null) {
            return null;
         } else {
            return active.getTypeName();
         }
      }
   }

   /**
    * Uses the ServiceHub application's connectivity service. Any failure along the way yields
    * false rather than an exception.
    */
   public final boolean isWifiConnected() {
      Application application = ServiceHub.instance.getApplication();

      ConnectivityManager connectivityManager;
      try {
         Object manager = application.getSystemService(StringDecoder.decode(""));
         if (manager == null) {
            throw new MissingServiceException(StringDecoder.decode(""));
         }
         connectivityManager = (ConnectivityManager)manager;
      } catch (Exception e) {
         return false;
      }

      if (connectivityManager == null) {
         return false;
      } else {
         NetworkInfo active;
         try {
            active = connectivityManager.getActiveNetworkInfo();
         } catch (Exception e) {
            return false;
         }

         // type 1 is Wi-Fi
         return active != null && active.getType() == 1;
      }
   }

   /**
    * Builds a new SimpleDateFormat on each call, using the default locale and time zone, and
    * treats date as milliseconds since the epoch. An invalid pattern makes the SimpleDateFormat
    * constructor throw IllegalArgumentException.
    */
   public final String formatDate(String pattern, long date) {
      Checks.checkNotNullParameter(pattern, StringDecoder.decode(""));
      SimpleDateFormat configdate = new SimpleDateFormat(pattern);
      String formatted = configdate.format(new Date(date));
      Checks.checkNotNullExpressionValue(formatted, StringDecoder.decode(""));
      return formatted;
   }

   /**
    * Delegates to DeviceIdProvider.getDeviceId and returns its value unchanged.
    */
   public final String getAppIdentifier(Context context) {
      Checks.checkNotNullParameter(context, StringDecoder.decode(""));
      String deviceId = DeviceIdProvider.getDeviceId(context);
      Checks.checkNotNullExpressionValue(deviceId, StringDecoder.decode(""));
      return deviceId;
   }

   /**
    * Tests the debuggable bit in the context's application flags.
    */
   public final boolean isDebuggable(Context context) {
      return (context.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
   }

   /**
    * Loads versionCode once and caches it in a static field. The package looked up is always the
    * ServiceHub application's own, while the PackageManager comes from the passed context. A
    * failed lookup is printed and leaves the cache at -1, so this call returns -1 and the next
    * call tries again.
    */
   public final int getVersionCode(final Context context) {
      Checks.checkNotNullParameter(context, StringDecoder.decode(""));

      try {
         if (cachedVersionCode == -1) {
            cachedVersionCode = context.getPackageManager().getPackageInfo(ServiceHub.instance.getApplication().getPackageName(), 0).versionCode;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return cachedVersionCode;
   }

   /**
    * Returns true whenever an active network object exists, without checking whether it is
    * connected. Any exception from the service lookup or the query gives false.
    */
   public final boolean isNetworkAvailable(Context context) {
      Checks.checkNotNullParameter(context, StringDecoder.decode(""));

      ConnectivityManager connectivityManager;
      try {
         Object manager = context.getApplicationContext().getSystemService(StringDecoder.decode(""));
         if (manager == null) {
            throw new MissingServiceException(StringDecoder.decode(""));
         }
         connectivityManager = (ConnectivityManager)manager;
      } catch (Exception e) {
         return false;
      }

      if (connectivityManager == null) {
         return false;
      } else {
         boolean available = false;
         try {
            if (connectivityManager.getActiveNetworkInfo() != null) {
               available = true;
            }
         } catch (Exception e) {
         }

         return available;
      }
   }

   /**
    * Multiplies by the display density and adds 0.5 before the int cast, which rounds positive
    * results to the nearest pixel. For example, 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5
    * px.
    */
   public final int dpToPx(Context context, float dp) {
      Checks.checkNotNullParameter(context, StringDecoder.decode(""));
      Resources resources = context.getResources();
      Checks.checkNotNullExpressionValue(resources, StringDecoder.decode(""));
      return (int)(dp * resources.getDisplayMetrics().density + 0.5F);
   }

   /**
    * Reads an asset of the ServiceHub application into one string and returns null on any
    * exception. Each line is appended by LineAppender without adding a separator.
    */
   public final String readAssetText(String fileName) {
      Checks.checkNotNullParameter(fileName, StringDecoder.decode(""));
      InputStreamReader inputStreamReader = (InputStreamReader)null;
      BufferedReader reader = (BufferedReader)null;

      try {
         Resources resources = ServiceHub.instance.getApplication().getResources();
         Checks.checkNotNullExpressionValue(resources, StringDecoder.decode(""));
         AssetManager assets = resources.getAssets();
         InputStream inputStream = assets.open(fileName);
         inputStreamReader = new InputStreamReader(inputStream);
         reader = new BufferedReader((Reader)inputStreamReader);
         StringBuilder result = new StringBuilder();
         TextReaders.forEachLine((Reader)reader, (Callback)(new LineAppender(result)));
         return result.toString();
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      } finally {
         if (inputStreamReader != null) {
            try {
               inputStreamReader.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }

         if (reader != null) {
            try {
               reader.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }
      }
   }

   /**
    * Scans the running app processes for the entry whose pid equals id and returns that process's
    * name. Returns null when the list is null or no pid matches.
    */
   public final String getProcessName(Context context, int id) {
      Checks.checkNotNullParameter(context, StringDecoder.decode(""));
      Object service = context.getSystemService(StringDecoder.decode(""));
      if (service == null) {
         throw new MissingServiceException(StringDecoder.decode(""));
      } else {
         List<RunningAppProcessInfo> processes = ((ActivityManager)service).getRunningAppProcesses();
         if (processes != null) {
            Iterator<RunningAppProcessInfo> iterator = processes.iterator();

            while(iterator.hasNext()) {
               RunningAppProcessInfo info = iterator.next();
               if (info.pid == id) {
                  return info.processName;
               }
            }
         }

         return null;
      }
   }

   /**
    * Queries the package named by the static packageName field, not the context's own package. A
    * missing package is printed and, like a null PackageInfo, yields an empty string.
    */
   public final String getVersionName(Context context) {
      Checks.checkNotNullParameter(context, StringDecoder.decode(""));
      PackageManager manager = context.getPackageManager();

      try {
         PackageInfo info = manager.getPackageInfo(packageName, 0);
         if (info != null) {
            String versionName = info.versionName;
            Checks.checkNotNullExpressionValue(versionName, StringDecoder.decode(""));
            return versionName;
         }
      } catch (PackageManager.NameNotFoundException e) {
         e.printStackTrace();
      }

      return "";
   }

   /**
    * Only names at the root of the assets folder are listed, so a path that includes a subfolder
    * never matches. The argument is trimmed before the comparison but the listed names are not. An
    * IOException gives false.
    */
   public final boolean assetExists(String fileName) {
      Checks.checkNotNullParameter(fileName, StringDecoder.decode(""));
      AssetManager assets = ServiceHub.instance.getApplication().getAssets();

      try {
         String[] names = assets.list("");
         if (names != null) {
            int index = 0;
            int count = names.length;

            while(index < count) {
               String name = names[index];
               ++index;
               if (Checks.areEqual((Object)name, (Object)fileName.trim())) {
                  return true;
               }
            }
         }

         return false;
      } catch (IOException e) {
         e.printStackTrace();
         return false;
      }
   }

   /**
    * Hashes the UTF-8 bytes of key with the algorithm named by a decoded string and returns the
    * digest as lowercase hex. If the digest cannot be obtained or computed, the key itself is
    * returned unchanged.
    */
   public final String md5(String key) {
      Checks.checkNotNullParameter(key, StringDecoder.decode(""));
      String hash;

      try {
         MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode(""));
         byte[] bytes = key.getBytes(TextEncodings.UTF_8);
         Checks.checkNotNullExpressionValue(bytes, StringDecoder.decode(""));
         digest.update(bytes);
         // A signum of 1 makes BigInteger treat the digest as non-negative. toString(16) drops
         // leading zero digits, which the next block restores.
         hash = new BigInteger(1, digest.digest()).toString(16);
         Checks.checkNotNullExpressionValue(hash, StringDecoder.decode(""));
      } catch (Exception e) {
         hash = key;
         e.printStackTrace();
         return hash;
      }

      try {
         // left-pad with zeros to 32 hex digits
         if (hash.length() < 32) {
            StringBuilder sb = new StringBuilder(hash);
            int missing = 32 - hash.length();

            for(int i = 0; i < missing; ++i) {
               // insert(0, 0) inserts the int 0 as the character '0'. For example, a 16-byte
               // digest whose first byte is 0x0a gives 31 hex digits, so one '0' is prepended. A
               // result that already has 32 or more digits is left as it is.
               sb.insert(0, 0);
            }

            String padded = sb.toString();
            Checks.checkNotNullExpressionValue(padded, StringDecoder.decode(""));
            hash = padded;
         }

         return hash;
      } catch (Exception e) {
         e.printStackTrace();
      }

      return hash;
   }

   /**
    * Counts calendar days between two instants in the default time zone. Both instants are moved
    * to local midnight and the difference is divided by 86,400,000 ms. Rounding instead of
    * truncating absorbs 23- or 25-hour days at daylight-saving changes. A late-evening start and
    * an early-morning end on the next day give 1. A toMillis earlier than fromMillis gives a
    * negative count.
    */
   public final int daysBetween(long fromMillis, long toMillis) {
      Calendar from = fromCalendar;
      Checks.checkNotNullExpressionValue(from, StringDecoder.decode(""));
      // Setting the instant first and then clearing hour, minute, second and millisecond truncates
      // it to the start of that local day.
      from.setTimeInMillis(fromMillis);
      fromCalendar.set(Calendar.HOUR_OF_DAY, 0);
      fromCalendar.set(Calendar.MINUTE, 0);
      fromCalendar.set(Calendar.SECOND, 0);
      fromCalendar.set(Calendar.MILLISECOND, 0);
      Calendar to = toCalendar;
      Checks.checkNotNullExpressionValue(to, StringDecoder.decode(""));
      to.setTimeInMillis(toMillis);
      toCalendar.set(Calendar.HOUR_OF_DAY, 0);
      toCalendar.set(Calendar.MINUTE, 0);
      toCalendar.set(Calendar.SECOND, 0);
      toCalendar.set(Calendar.MILLISECOND, 0);
      Calendar toDay = toCalendar;
      Checks.checkNotNullExpressionValue(toDay, StringDecoder.decode(""));
      long timeInMillis = toDay.getTimeInMillis();
      Calendar fromDay = fromCalendar;
      Checks.checkNotNullExpressionValue(fromDay, StringDecoder.decode(""));
      return (int)Math.round((timeInMillis - fromDay.getTimeInMillis()) / 86400000.0D);
   }

   /**
    * Behaves like CarrierInfo.getNetworkOperator. A null service throws MissingServiceException,
    * and otherwise the TelephonyManager's network operator is returned.
    */
   public final String getNetworkOperator(Context context) {
      Checks.checkNotNullParameter(context, StringDecoder.decode(""));
      Object service = context.getSystemService(StringDecoder.decode(""));
      if (service == null) {
         throw new MissingServiceException(StringDecoder.decode(""));
      } else {
         TelephonyManager manager = (TelephonyManager)service;
         String operator;
         if (manager != null) {
            operator = manager.getNetworkOperator();
            Checks.checkNotNullExpressionValue(operator, StringDecoder.decode(""));
         } else {
            operator = "";
         }

         return operator;
      }
   }

   public final boolean isSystemApp(Context context) {
      Checks.checkNotNullParameter(context, StringDecoder.decode(""));
      // flag 1 marks a system application
      return (context.getApplicationInfo().flags & 1) > 0;
   }

   /**
    * On API 17 and later, prefers the real display height from getRealMetrics, which counts system
    * decoration areas. Below that level the metrics method is invoked by reflection, and a failure
    * is printed and gives 0. Without a WindowManager the height comes from the resource display
    * metrics instead.
    */
   public final int getScreenHeight(Context context) {
      int pixels = 0;
      Checks.checkNotNullParameter(context, StringDecoder.decode(""));
      Object service = context.getApplicationContext().getSystemService(StringDecoder.decode(""));
      if (service == null) {
         throw new MissingServiceException(StringDecoder.decode(""));
      } else {
         WindowManager wm = (WindowManager)service;
         if (wm != null) {
            Display display = wm.getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            if (Build.VERSION.SDK_INT >= 17) {
               display.getRealMetrics(dm);
               pixels = dm.heightPixels;
            } else {
               // older platforms: look the metrics method up by reflection
               try {
                  Class c = Class.forName(StringDecoder.decode(""));
                  Method method = c.getMethod(StringDecoder.decode(""), DisplayMetrics.class);
                  method.invoke(display, dm);
                  pixels = dm.heightPixels;
               } catch (Exception e) {
                  e.printStackTrace();
                  pixels = 0;
               }
            }
         } else {
            Resources resources = context.getResources();
            Checks.checkNotNullExpressionValue(resources, StringDecoder.decode(""));
            pixels = resources.getDisplayMetrics().heightPixels;
         }

         return pixels;
      }
   }

   /**
    * Works like getScreenHeight but for width, and it also returns 0 when the default display is
    * null. On a reflection failure, pixels keeps its initial value of 0.
    */
   public final int getScreenWidth(Context context) {
      int pixels = 0;
      Checks.checkNotNullParameter(context, StringDecoder.decode(""));
      Object service = context.getApplicationContext().getSystemService(StringDecoder.decode(""));
      if (service == null) {
         throw new MissingServiceException(StringDecoder.decode(""));
      } else {
         WindowManager wm = (WindowManager)service;
         if (wm != null) {
            Display display = wm.getDefaultDisplay();
            if (display == null) {
               return 0;
            }

            DisplayMetrics dm = new DisplayMetrics();
            if (Build.VERSION.SDK_INT >= 17) {
               display.getRealMetrics(dm);
               pixels = dm.widthPixels;
            } else {
               // older platforms: look the metrics method up by reflection
               try {
                  Class c = Class.forName(StringDecoder.decode(""));
                  Method method = c.getMethod(StringDecoder.decode(""), DisplayMetrics.class);
                  method.invoke(display, dm);
                  pixels = dm.widthPixels;
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }
         } else {
            Resources resources = context.getResources();
            Checks.checkNotNullExpressionValue(resources, StringDecoder.decode(""));
            pixels = resources.getDisplayMetrics().widthPixels;
         }

         return pixels;
      }
   }
}
