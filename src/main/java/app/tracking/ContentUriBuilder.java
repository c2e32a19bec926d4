/*
 * Turns an asset name and a Context into a content-style Uri. The Uri has a scheme, an authority
 * made of the app's package name plus authoritySuffix, and the name as a single path segment. One
 * shared instance is created when the class loads, together with the decoded constant strings and
 * a map that is checked by asset name before a new Uri is built.
 */
package app.tracking;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * Builds a Uri whose authority is the package name plus a fixed suffix
 * and whose path is the given name.
 */
public final class ContentUriBuilder {
    public static final ContentUriBuilder instance;

    private static final HashMap<String, Uri> uriCache;
    public static final String host;
    public static final String scheme;
    public static final String fileSuffix;
    public static final String authoritySuffix;
    public static final String pathPrefix;

    private ContentUriBuilder() {
    }

    static {
        ContentUriBuilder pr = new ContentUriBuilder();
        instance = pr;
        scheme = StringDecoder.decode("");
        host = StringDecoder.decode("");
        pathPrefix = StringDecoder.decode("");
        fileSuffix = StringDecoder.decode("");
        authoritySuffix = StringDecoder.decode("");
        uriCache = new HashMap<>();
    }

    /**
     * The name is checked before the context, so a call with an empty name and a null context
     * reports the name. appendPath encodes the segment, so a name such as a/b becomes the single
     * segment a%2Fb.
     */
    public final Uri buildUri(Context ctx, String assetName) {
        if (TextUtils.isEmpty(assetName)) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        if (ctx == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        Uri cached = uriCache.get(assetName);
        if (cached != null) {
            return cached;
        }
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(StringDecoder.decode(""))
                .authority(authorityOf(ctx))
                .appendPath(assetName);
        Uri built = builder.build();
        NullChecks.checkExpression(built, StringDecoder.decode(""));
        return built;
    }

    private String authorityOf(Context ctx) {
        return ctx.getPackageName() + authoritySuffix;
    }
}
