/*
 * Builds URLs by joining a path onto a base taken from the configured AdsConfig, either the
 * channel id or the app key. It returns null when no config is set or the base is null or empty.
 */
package app.tracking;

public class UrlUtils2 {

  public static String buildChannelUrl(String aspect) {
    AdsBridge.AdsConfig listener = AdsBridge.getListener();
    if (listener != null) {
      String str = listener.getChannelId();
      return joinPath(str, aspect);
    }
    return null;
  }

  public static String buildUrl(String aspect) {
    AdsBridge.AdsConfig listener = AdsBridge.getListener();
    if (listener != null) {
      String str = listener.getAppKey();
      return joinPath(str, aspect);
    }
    return null;
  }

  private static String joinPath(String basePath, String subPath) {
    if (basePath != null && basePath.length() > 0) {
      StringBuilder builder = new StringBuilder(basePath);
      if (subPath != null && subPath.length() > 0) {
        if (builder.charAt(builder.length() - 1) != '/') {
          builder.append('/');
        }
        // Exactly one slash joins the parts: base "a/" with "/b" gives "a/b", and base "a" with
        // "b" also gives "a/b". Only one leading slash is dropped, and an empty sub-path returns
        // the base unchanged.
        int pos = subPath.charAt(0) == '/' ? 1 : 0;
        builder.append(subPath, pos, subPath.length());
      }
      return builder.toString();
    }
    return null;
  }
}
