/*
 * Keeps process-wide static state for the ads code: the context, app id and config callback that
 * init sets, plus a default image loader. Every init call overwrites those three values, but the
 * setup of cache, device info, push service and logger runs only on the first call. A failure in
 * that setup is logged, and init still counts as done. UrlUtils2 and refreshAds read this state,
 * so they do nothing useful until init has supplied a config and a context.
 */
package app.tracking;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import app.sync.PushService2;

public class AdsBridge {
  private static Context context;
  private static AdsConfig listener;
  private static boolean init;
  private static String appId;

  public interface AdsConfig {
    String getChannelId();
    String getAppKey();
  }

  public interface ImageLoader {
    void load(ImageView imageView, String url);
  }

  /**
   * The default loader fetches the bitmap asynchronously and sets it only when it is non-null, so
   * a failed load leaves the view's current image.
   */
  private static ImageLoader imageLoader = new ImageLoader() {
    @Override
    public void load(final ImageView imageView, String url) {
      ImageLoader2.loadImage(url, new ImageLoader2.ImageCallback() {
        @Override
        public void onImageLoaded(Bitmap bitmap) {
          if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
          }
        }
      });
    }
  };

  public static Context getContext() {
    return context;
  }

  public static AdsConfig getListener() {
    return listener;
  }

  public static ImageLoader getImageLoader() {
    return imageLoader;
  }

  public static String getAppId() {
    return appId;
  }

  public static void init(Context context, String appId, AdsConfig listener) {
    AdsBridge.appId = appId;
    AdsBridge.context = context;
    AdsBridge.listener = listener;

    if (!init) {
      try {
        CacheManager.init();
        DeviceInfo.loadStaticInfo(AdsBridge.context);
        PushService2.startIfDue(AdsBridge.context);
        AdLogger.init(context);
      } catch (Exception ex) {
        AdLogger2.printError(ex);
      }

      // The flag is set outside the try, so a setup step that threw is not retried on later init
      // calls.
      init = true;
    }
  }

  public static void refreshAds(boolean refresh) {
    try {
      if (context != null) {
        AdPrefs adPrefs = new AdPrefs(context);
        // The flag is stored in preferences either way, but only true also requests a location.
        adPrefs.setBooleanValue(refresh);
        if (refresh) {
          new LocationFetcher(context).requestLocation();
        }
      }
    } catch (Exception ex) {
      AdLogger2.printError(ex);
    }
  }
}
