/*
 * Turns an incoming Uri into an activity launch. The path without its first character names a
 * route. Query parameters are copied onto the Intent as extras and into a map passed to the
 * AdSettings payload listener, if one is set. The route name is matched exactly against the
 * AdSettings route list, and the first matching entry whose launch succeeds reports a success
 * event and ends the call. With no path, no routes, no match or only failed launches, the app's
 * launch activity opens instead.
 */
package app.tracking;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class DeepLinkRouter {
    public static final DeepLinkRouter.Companion Companion = new DeepLinkRouter.Companion((ConstructorMarker) null);
    private static final String TAG;

    public final void handleUri(Context context, Uri uri) {
        Checks.checkNotNullParameter(context, StringDecoder.decode(""));
        Checks.checkNotNullParameter(uri, StringDecoder.decode(""));
        String path = uri.getPath();
        // A null or empty path skips routing entirely and opens the launch activity.
        if (path == null || path.isEmpty()) {
            this.openLaunchActivity(context);
        } else {
            // Drops the first character, the leading slash: for /promo?x=1 the route name is
            // promo. Inner slashes stay, so /a/b gives a/b.
            String routeName = path.substring(1, path.length());
            Checks.checkNotNullExpressionValue(routeName, StringDecoder.decode(""));
            Intent intent = new Intent();
            // Required because the context may not be an activity, and starting an activity from
            // such a context needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            HashMap payLoadArgs = new HashMap();

            // getQueryParameterNames throws UnsupportedOperationException for non-hierarchical
            // URIs; the catch lets routing go on with whatever parameters were already copied.
            try {
                Iterator keys = uri.getQueryParameterNames().iterator();

                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    String value = uri.getQueryParameter(key);
                    Map args = payLoadArgs;
                    Checks.checkNotNullExpressionValue(key, StringDecoder.decode(""));
                    // The map stores an empty string for a parameter without a value, while the
                    // extra receives the raw value, which may be null.
                    args.put(key, value != null ? value : "");
                    intent.putExtra(key, value);
                }
            } catch (UnsupportedOperationException e) {
                e.printStackTrace();
            }

            // The payload listener is called before any matching, so it is notified even when no
            // route matches and the launcher opens.
            AdSettings adSettings = AdSettings.Companion.getInstance();
            if (adSettings != null) {
                PayloadListener payloadListener = adSettings.getSettings();
                if (payloadListener != null) {
                    payloadListener.onPayload(routeName, payLoadArgs);
                }
            }

            List targets;
            AdSettings companion;
            // The labeled block leaves targets holding the route list when AdSettings and its
            // routes both exist, and null otherwise.
            routesLookup:
            {
                companion = AdSettings.Companion.getInstance();
                if (companion != null) {
                    targets = companion.getRoutes();
                    if (targets != null) {
                        break routesLookup;
                    }
                }

                targets = null;
            }

            if (targets != null) {
                Iterator routes = targets.iterator();

                // Several entries may share a name; matches are tried in list order until one
                // launch succeeds.
                while (routes.hasNext()) {
                    RouteTarget mapping = (RouteTarget) routes.next();
                    if (Checks.areEqual((Object) routeName, (Object) mapping.getName())) {
                        Class targetClass = mapping.getTargetClass();
                        // The Intent is reused across matches, so an entry with no target class
                        // keeps whatever class was set before: unset, or that of an earlier match
                        // whose launch failed.
                        if (targetClass != null) {
                            intent.setClass(context, targetClass);
                        }

                        if (SdkHost.INSTANCE.isLogEnabled()) {
                            SdkHost host = SdkHost.INSTANCE;
                            String tag = TAG;
                            Checks.checkNotNullExpressionValue(tag, StringDecoder.decode(""));
                            StringBuilder message = new StringBuilder();
                            String prefix = StringDecoder.decode("");
                            host.log(tag, message.append(prefix).append(mapping.getTargetClass()).toString());
                        }

                        try {
                            context.startActivity(intent);
                            // On success the route name is reported under the key from
                            // ConfigHolder2.getSuffix, and the return skips the launcher fallback.
                            SdkHost.INSTANCE.getEventCallback().onEvent(AdEventSettings.Companion.getSuccessEvent(), JsonUtilsKt.toParams(this.singletonMap(ConfigHolder2.INSTANCE.getSuffix(), routeName)));
                            return;
                        } catch (Exception e) {
                            SdkHost.INSTANCE.getEventCallback().onEvent(AdEventSettings.Companion.getFailureEvent(), JsonUtilsKt.toParams(this.singletonMap(ConfigHolder2.INSTANCE.getPrefix(), StringDecoder.decode(""))));
                            e.printStackTrace();
                        }
                    }
                }
            }

            this.openLaunchActivity(context);
        }
    }

    /**
     * The success event is sent before startActivity, so it is reported even when the launch then
     * fails. getLaunchIntentForPackage may return null, and any exception from the launch is
     * printed and swallowed.
     */
    private final void openLaunchActivity(Context context) {
        try {
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            SdkHost.INSTANCE.getEventCallback().onEvent(AdEventSettings.Companion.getSuccessEvent(), JsonUtilsKt.toParams(this.singletonMap(ConfigHolder2.INSTANCE.getSuffix(), StringDecoder.decode(""))));
            context.startActivity(launchIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a mutable map with one entry, used as event parameters.
     */
    private final Map<String, Object> singletonMap(String key, Object value) {
        Map<String, Object> map = (Map) (new HashMap());
        map.put(key, value);
        return map;
    }

    public static final String getTag() {
        return DeepLinkRouter.TAG;
    }

    static {
        String simpleName = DeepLinkRouter.class.getSimpleName();
        TAG = simpleName;
    }

    public static final class Companion {
        public final String getTag() {
            return DeepLinkRouter.getTag();
        }

        private Companion() {
        }

        public Companion(ConstructorMarker $constructor_marker) {
            this();
        }
    }
}
