// Stand-in for the Facebook SDK's deferred app link (Facebook's servers are not rebuilt here): there is no deferred link unless a test's own call supplies one.
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;

public class AppLinkData {
    private static Uri served;
    private final Uri targetUri;

    private AppLinkData(Uri targetUri) {
        this.targetUri = targetUri;
    }

    /** A test's own call: the link the install was attributed to. */
    public static void setDeferredLink(Uri uri) {
        served = uri;
    }

    public static void fetchDeferredAppLinkData(Context context, CompletionHandler handler) {
        handler.onDeferredAppLinkDataFetched(served != null ? new AppLinkData(served) : null);
    }

    public Uri getTargetUri() {
        return targetUri;
    }

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData data);
    }
}
