/*
 * Singleton that opens a URL either in a Custom Tab through CustomTabLauncher or in
 * WebViewActivity as a fallback. Both paths first store the launch parameters and rebuild the URI
 * with buildUri. buildUri decodes the URI and appends the package name and version code as query
 * parameters when they are absent. getCallback, getCustomTabsIntent and getUri expose the values
 * from the latest launch. launch uses the fallback only when both the Custom Tabs intent and the
 * fallback callback are null.
 */
package app.tracking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.browser.customtabs.CustomTabsIntent;

import app.sync.WebViewActivity;

import java.util.ArrayList;
import java.util.Map;

public class CustomTabsLauncher {
    public static final String TAG = StringDecoder.decode("");
    private static volatile CustomTabsLauncher instance = null;
    private LaunchParams callback;
    private CustomTabsIntent customTabsIntent;
    private Uri currentUri;
    /**
     * addListener skips duplicates, so the list holds each listener at most once.
     */
    private ArrayList<LaunchListener> listeners = new ArrayList<>();

    public interface LaunchListener {
    }

    public interface LaunchParams {
        Map<String, Object> getHeaders();

        Map<String, Object> getJsInterfaces();

        String getUrl();

        String getUserId();

        WebCallback getWebCallback();

        boolean isActivated();
    }

    private CustomTabsLauncher() {
    }

    /**
     * Lazy creation with a second null check under the class lock; the field is volatile so other
     * threads see the finished object.
     */
    public static CustomTabsLauncher getInstance() {
        if (instance == null) {
            synchronized (CustomTabsLauncher.class) {
                if (instance == null) {
                    instance = new CustomTabsLauncher();
                }
            }
        }
        return instance;
    }

    public String launch(Context context, CustomTabsIntent customTabsIntent2, Uri uri, CustomTabLauncher.FallbackCallback fallbackCallback, LaunchParams launchParams) {
        this.callback = launchParams;
        this.currentUri = buildUri(context, uri);
        // Example: launch(ctx, null, uri, null, params) opens WebViewActivity. With a non-null
        // intent or callback, the call goes to CustomTabLauncher.
        if (customTabsIntent2 == null && fallbackCallback == null) {
            return launchFallback(context, this.currentUri.toString(), launchParams);
        }
        this.customTabsIntent = customTabsIntent2;
        return CustomTabLauncher.launch(context, customTabsIntent2, this.currentUri, fallbackCallback, launchParams);
    }

    /**
     * Returns null when there are no params, so launchFallback skips putExtras. Otherwise it packs
     * three extras: the params URL, the decoded current URI and the activation flag. currentUri
     * must already be set; launchFallback sets it first.
     */
    private Bundle buildExtras(LaunchParams launchParams) {
        if (launchParams != null) {
            Bundle bundle = new Bundle();
            if (launchParams != null) {
                bundle.putString(StringDecoder.decode(""), launchParams.getUrl());
                bundle.putString(StringDecoder.decode(""), Uri.decode(this.currentUri.toString()));
                bundle.putBoolean(StringDecoder.decode(""), launchParams.isActivated());
            }
            return bundle;
        }
        return null;
    }

    private Uri buildUri(Context context, Uri uri) {
        Uri.Builder builder = new Uri.Builder();
        Uri normalizeUri = normalizeUri(uri);
        builder.scheme(normalizeUri.getScheme()).path(normalizeUri.getPath()).query(normalizeUri.getQuery()).authority(normalizeUri.getAuthority());
        if (normalizeUri.getQueryParameter(StringDecoder.decode("")) == null) {
            builder.appendQueryParameter(StringDecoder.decode(""), context.getPackageName());
        }
        if (normalizeUri.getQueryParameter(StringDecoder.decode("")) == null) {
            PackageManager packageManager = context.getPackageManager();
            try {
                builder.appendQueryParameter(StringDecoder.decode(""), String.valueOf(packageManager.getPackageInfo(context.getPackageName(), 0).versionCode));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Decoded again so the returned URI holds plain characters rather than the escapes that
        // appendQueryParameter adds.
        return normalizeUri(builder.build());
    }

    /**
     * Parsing a decoded string turns percent escapes back into characters, so an escaped delimiter
     * inside a value is then read as a real delimiter.
     */
    private Uri normalizeUri(Uri uri) {
        return Uri.parse(Uri.decode(uri.toString()));
    }

    public String launchFallback(Context context, String str, LaunchParams launchParams) {
        this.callback = launchParams;
        // The string is decoded before buildUri, but the intent extra below carries the original
        // str.
        this.currentUri = buildUri(context, Uri.parse(Uri.decode(str)));
        Intent intent = new Intent();
        // Starting an activity from a non-Activity context, such as the Application, needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Bundle buildExtras = buildExtras(launchParams);
        if (buildExtras != null) {
            intent.putExtras(buildExtras);
        }
        intent.setClass(context, WebViewActivity.class);
        intent.putExtra(StringDecoder.decode(""), str);
        context.startActivity(intent);
        return StringDecoder.decode("");
    }

    public LaunchParams getCallback() {
        return this.callback;
    }

    public void addListener(LaunchListener launchListener) {
        if (!this.listeners.contains(launchListener)) {
            this.listeners.add(launchListener);
        }
    }

    public void removeListener(LaunchListener launchListener) {
        if (this.listeners.contains(launchListener)) {
            this.listeners.remove(launchListener);
        }
    }

    public CustomTabsIntent getCustomTabsIntent() {
        return this.customTabsIntent;
    }

    public Uri getUri() {
        return this.currentUri;
    }
}
