/*
 * Builds system notifications from FCM messages and later acts on the links carried by the intent
 * that opens the app. showNotification copies the message data into the app's launch intent and
 * lets the registered MessageCallback adjust it. It then wraps the intent in a one-shot
 * PendingIntent with a fresh request code, downloads optional images and posts the notification
 * under that same code. handleOpenedIntent reads the link extras back and tries the deep link, web
 * URL, URL list and URI handlers in that order. State shared by every caller sits in static
 * fields: used request codes, the resolved small icon and the last downloaded bitmaps.
 */
package app.tracking;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Random;

public final class PushNotifier {
    /**
     * Keys looked up in the message data and, once the data is copied into the launch intent, in
     * that intent's extras.
     */
    private static String extraKey=StringDecoder.decode("");
    private static String messageIdKey=StringDecoder.decode("");
    private static String deepLinkKey=StringDecoder.decode("");
    private static String urlsKey=StringDecoder.decode("");
    private static String uriKey=StringDecoder.decode("");
    private static String forwardKey=StringDecoder.decode("");
    private static String bigPictureKey=StringDecoder.decode("");
    private static String largeIconKey=StringDecoder.decode("");
    private static String webUrlKey=StringDecoder.decode("");
    private static String spareKey=StringDecoder.decode("");
    public static final PushNotifier INSTANCE=new PushNotifier();
    private static final String logTag;
    private static final int requestCodeBase=291;
    /**
     * Every request code handed out; nothing in this class removes entries, so no two
     * notifications in one process share a code.
     */
    private static final ArrayList<Integer> usedRequestCodes;
    /**
     * Small icon resource, resolved on the first notification that finds manifest meta-data and
     * reused afterwards.
     */
    private static int iconResId;
    /**
     * Hold the most recent downloads; each new download overwrites them.
     */
    private static Bitmap largeIconBitmap,bigPictureBitmap;

    static {
        logTag=PushNotifier.class.getSimpleName();
        extraKey=StringDecoder.decode("");
        messageIdKey=StringDecoder.decode("");
        deepLinkKey=StringDecoder.decode("");
        urlsKey=StringDecoder.decode("");
        uriKey=StringDecoder.decode("");
        forwardKey=StringDecoder.decode("");
        bigPictureKey=StringDecoder.decode("");
        largeIconKey=StringDecoder.decode("");
        webUrlKey=StringDecoder.decode("");
        spareKey=StringDecoder.decode("");
        usedRequestCodes=new ArrayList();
    }

    private PushNotifier() {
    }

    public final String getMessageIdKey() {
        return messageIdKey;
    }

    /**
     * The first call returns 0 because the list starts empty. Later calls draw random values in 0
     * to 9999 until one is not in the list, so at most 10000 distinct codes exist.
     */
    private final int nextRequestCode(){
        int code = 0;

        for(Random random = new Random(); usedRequestCodes.contains(code); code = random.nextInt(10000)) {
        }

        usedRequestCodes.add(code);
        return code;
    }

    /**
     * Returns false for a null intent or one without extras; otherwise returns true when any
     * handler reports success or a URI is present.
     */
    public final boolean handleOpenedIntent(Context context, Intent i) {
        String uri = "";
        NullChecks.checkParameterIsNotNull(context, StringDecoder.decode(""));
        boolean handled = false;
        if (i == null) {
            return false;
        } else {
            SdkHost.Companion.log(StringDecoder.decode(""));
            Bundle extras = i.getExtras();
            if (extras != null) {
                String deepLink = "";
                // Each extra is read in its own try, so a failure on one key still lets the others
                // be read.
                try {
                    deepLink = extras.getString(deepLinkKey);
                    extras.remove(deepLinkKey);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String webUrl = "";
                try {
                    webUrl = extras.getString(webUrlKey);
                    extras.remove(webUrlKey);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String urls = "";
                try {
                    urls = extras.getString(urlsKey);
                    extras.remove(urlsKey);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    uri = extras.getString(uriKey);
                    extras.remove(uriKey);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                boolean result = true;
                // Every present link is tried; a success does not stop the later handlers, it only
                // sets handled.
                if (!TextUtils.isEmpty((CharSequence)deepLink)) {
                    if (deepLink == null) {
                        NullChecks.throwNpe();
                    }

                    if (this.handleDeepLink(deepLink)) {
                        handled = true;
                    }
                }

                if (!TextUtils.isEmpty((CharSequence)webUrl)) {
                    if (webUrl == null) {
                        NullChecks.throwNpe();
                    }

                    if (this.openWebUrl(context, webUrl)) {
                        handled = true;
                    }
                }

                if (!TextUtils.isEmpty((CharSequence)urls)) {
                    if (urls == null) {
                        NullChecks.throwNpe();
                    }

                    if (this.openFirstAvailableUrl(context, urls)) {
                        handled = true;
                    }
                }

                // the uri link counts as handled even when nothing else was
                if (!TextUtils.isEmpty((CharSequence)uri)) {
                    if (uri == null) {
                        NullChecks.throwNpe();
                    }

                    // openUri always returns true, so a non-empty URI makes the result true. A
                    // message with only a failing web URL returns false, but the same message with
                    // a URI added returns true.
                    if (!this.openUri(context, uri)) {
                        result = handled;
                    }
                } else {
                    result = handled;
                }

                // Tracker errors are swallowed so they cannot change the returned result.
                try {
                    SdkHost.Companion.getTracker().flush();
                } catch (Throwable ignored) {
                }

                return result;
            }

            return false;
        }
    }

    /**
     * Reports success unconditionally; an exception from the router is not caught here and reaches
     * the caller of handleOpenedIntent.
     */
    private final boolean openUri(Context context, String str) {
        (new DeepLinkRouter()).handleUri(context, Uri.parse(str));
        return true;
    }

    private final boolean openFirstAvailableUrl(Context context, String str) {
        CharSequence input = (CharSequence) str;
        String separator = StringDecoder.decode("");
        // Splits the list on the separator, then removes trailing empty parts, so parts [a, b, "",
        // ""] become [a, b]. If every part is empty the list ends up empty and reading urls[0]
        // throws.
        List<String> parts = new PatternMatcher(separator).split(input, 0);
        List trimmed;
        trim:
        {
            if (!parts.isEmpty()) {
                // drop trailing empty parts
                ListIterator<String> iterator = parts.listIterator(parts.size());
                while (iterator.hasPrevious()) {
                    if (((CharSequence) iterator.previous()).length() != 0) {
                        trimmed = CollectionUtils.take((Iterable) parts, iterator.nextIndex() + 1);
                        break trim;
                    }
                }
            }
            trimmed = CollectionUtils.emptyList();
        }

        Object[] array = ((Collection) trimmed).toArray(new String[0]);
        if (array == null) {
            throw new MissingServiceException(StringDecoder.decode(""));
        }
        String[] urls = (String[]) array;

        Intent intent = new Intent(StringDecoder.decode(""));
        intent.setData(Uri.parse(urls[0]));
        // Needed because the context may not be an Activity, and starting an activity from any
        // other context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        boolean started;
        try {
            context.startActivity(intent);
            started = true;
        } catch (Exception e) {
            // fall back to the second url if there is one
            if (urls.length > 1) {
                intent.setData(Uri.parse(urls[1]));
            }

            // With a single URL the same intent is retried unchanged; if this second start fails,
            // both stack traces are printed and false is returned.
            try {
                context.startActivity(intent);
                started = true;
            } catch (Exception e1) {
                e1.printStackTrace();
                e.printStackTrace();
                started = false;
            }
        }

        return started;
    }

    private final boolean openWebUrl(Context context, String url) {
        try {
            // The event is logged before the URL is opened, so it is recorded even when opening
            // throws; any exception from either call gives false.
            SdkHost.Companion.getTracker().logEvent(AdEventSettings.Companion.webUrlOpened());
            AppLauncher.INSTANCE.openUrl(context, url);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Null messages, messages marked for forwarding, and messages whose payload has neither title
     * nor body produce no notification. Image downloads run on the calling thread.
     */
    public final void showNotification(Context context, RemoteMessage messageObj) {
        NullChecks.checkParameterIsNotNull(context, StringDecoder.decode(""));
        if (messageObj == null) return;

        SdkHost.Companion sdkHost = SdkHost.Companion;
        String logTag = PushNotifier.logTag;
        NullChecks.checkExpressionValueIsNotNull(logTag, StringDecoder.decode(""));
        sdkHost.logWithTag(logTag, StringDecoder.decode(""));

        Map<String, String> dataMap = messageObj.getData();
        NullChecks.checkExpressionValueIsNotNull(dataMap, StringDecoder.decode(""));
        // A non-empty value under forwardKey skips the message, and only a skip event is logged.
        if (dataMap != null && !TextUtils.isEmpty((CharSequence)dataMap.get(forwardKey))) {
            SdkHost.Companion.getTracker().logEvent(AdEventSettings.Companion.messageSkipped());
            return;
        }

        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Without a launch intent for this package there is nothing to open, so no notification is
        // posted.
        if (launchIntent == null) return;
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Together with NEW_TASK this clears any existing task, so a tap starts the app afresh.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (dataMap != null && !dataMap.isEmpty()) {
            // Every data pair becomes a string extra, which is how handleOpenedIntent later finds
            // the link keys.
            for (Map.Entry<String, String> entry : dataMap.entrySet()) {
                launchIntent.putExtra(entry.getKey(), entry.getValue());
            }
        }

        if (SdkHost.Companion.getCallbackProvider().getCallback() != null) {
            MessageCallback callback = SdkHost.Companion.getCallbackProvider().getCallback();
            if (callback == null) {
                NullChecks.throwNpe();
            }
            // The returned intent replaces the launch intent entirely, so the callback decides the
            // final extras and flags.
            launchIntent = callback.decorateIntent(launchIntent);
        }

        int requestCode = this.nextRequestCode();
        // A distinct request code keeps this PendingIntent from matching an earlier one with the
        // same intent, and FLAG_ONE_SHOT lets it fire only once.
        PendingIntent pendingLaunch = PendingIntent.getActivity(context, requestCode, launchIntent, PendingIntent.FLAG_ONE_SHOT);

        String largeIconUrl = (String)null;
        String bigPictureUrl = (String)null;
        if (dataMap != null) {
            bigPictureUrl = dataMap.get(bigPictureKey);
            largeIconUrl = dataMap.get(largeIconKey);
        }

        RemoteMessage.Notification notePayload = messageObj.getNotification();
        String title = "";
        String body = "";
        if (notePayload != null) {
            title = notePayload.www();
            body = notePayload.wwa();
        }

        // A data-only message has no notification payload, leaves both strings empty and returns
        // here.
        if (TextUtils.isEmpty((CharSequence)title) && TextUtils.isEmpty((CharSequence)body)) return;

        // Default notification sound; type 2 is TYPE_NOTIFICATION.
        Uri soundUri = RingtoneManager.getDefaultUri(2);
        // isEmpty also holds for null, so a null title or body becomes an empty string.
        if (TextUtils.isEmpty((CharSequence)title)) {
            title = "";
        }

        if (TextUtils.isEmpty((CharSequence)body)) {
            body = "";
        }

        ApplicationInfo appInfo;
        int colorResId=-1;
        try {
            // Flag 128 is GET_META_DATA, which is needed for metaData to be filled.
            appInfo = SdkHost.Companion.getAppContext().getPackageManager()
                    .getApplicationInfo(SdkHost.Companion.getAppContext().getPackageName(), 128);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            appInfo = null;
        }

        if (appInfo != null && appInfo.metaData != null) {
            // Resolved only while still 0, taking the manifest entry first and otherwise the app
            // icon; without metaData the icon stays 0 for this call.
            if (iconResId == 0) {
                iconResId = appInfo.metaData.getInt(StringDecoder.decode(""));
                if (iconResId == 0) {
                    iconResId = appInfo.icon;
                }
            }


            // A missing entry yields 0, which passes the -1 test. getColor then throws
            // NotFoundException, which is caught, so no color is set.
            colorResId = appInfo.metaData.getInt(StringDecoder.decode(""));
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(SdkHost.Companion.getAppContext(), ChannelHelper.INSTANCE.getChannelId());
        if (largeIconUrl != null) {
            // A failed download returns null, and the notification is simply built without that
            // image.
            largeIconBitmap = this.downloadBitmap(largeIconUrl);
            if (largeIconBitmap != null) {
                builder.setLargeIcon(largeIconBitmap);
            }
        }

        if (bigPictureUrl != null) {
            bigPictureBitmap = this.downloadBitmap(bigPictureUrl);
            if (bigPictureBitmap != null) {
                builder.setStyle((NotificationCompat.Style)(new NotificationCompat.BigPictureStyle()).bigPicture(bigPictureBitmap));
            }
        }

        if (colorResId != -1) {
            try {
                builder.setColor(ContextCompat.getColor(context, colorResId));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }

        Notification notification = builder.setContentTitle((CharSequence)title)
                .setContentText((CharSequence)body)
                .setContentIntent(pendingLaunch)
                .setSound(soundUri)
                .setSmallIcon(iconResId)
                .setAutoCancel(true)
                .build();
        NullChecks.checkExpressionValueIsNotNull(notification, StringDecoder.decode(""));

        // Logged before posting, so a later notify failure still counts as shown; onData also runs
        // before the notification is posted.
        SdkHost.Companion.getTracker().logEvent(AdEventSettings.Companion.notificationShown(),1);
        if (dataMap != null && SdkHost.Companion.getCallbackProvider().getCallback() != null) {
            MessageCallback callback = SdkHost.Companion.getCallbackProvider().getCallback();
            if (callback == null) {
                NullChecks.throwNpe();
            }
            callback.onData(dataMap);
        }

        NotificationManager notifyManager = (NotificationManager)context.getSystemService(StringDecoder.decode(""));
        if (notifyManager != null) {
            try {
                // The request code doubles as the notification id, so each message gets its own
                // entry instead of replacing the last.
                notifyManager.notify(requestCode, notification);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Flush errors here are not caught, unlike in handleOpenedIntent.
        SdkHost.Companion.getTracker().flush();
    }

    /**
     * Always returns true, even when handling throws; the opened event is logged only when handle
     * succeeds.
     */
    private final boolean handleDeepLink(String link) {
        SdkHost.Companion.logWithTag(logTag, StringDecoder.decode("") + link);
        try {
            SdkHost.Companion.getDeepLink().handle(new Intent(null, Uri.parse(link)));
            SdkHost.Companion.getTracker().logEvent(AdEventSettings.Companion.deepLinkOpened());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }


    /**
     * Any failure returns null. A non-HTTP URL fails the cast, network errors throw (including
     * Android's error for network use on the main thread), and undecodable data makes decodeStream
     * return null. The stream is closed by try-with-resources.
     */
    public final Bitmap downloadBitmap(String url) {
        NullChecks.checkParameterIsNotNull(url, StringDecoder.decode(""));

        try {
            URLConnection connection = new URL(url).openConnection();
            if (connection == null) {
                throw new MissingServiceException(StringDecoder.decode(""));
            } else {
                HttpURLConnection httpConnection = (HttpURLConnection)connection;
                httpConnection.setDoInput(true);
                httpConnection.connect();
                try (InputStream input = httpConnection.getInputStream()) {
                    return BitmapFactory.decodeStream(input);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }
}
