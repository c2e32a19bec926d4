/*
 * WebViewClient that answers one specific request from memory instead of the network. When the
 * lowercased URL's last path segment equals a fixed decoded name, it returns a fixed body as a
 * WebResourceResponse. Every other request falls through to the default handling.
 */
package app.tracking;

import android.net.Uri;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayInputStream;
import java.util.Locale;

/**
 * 拦截指定请求并返回本地内容的 WebViewClient
 */
public class CachedPageClient extends WebViewClient {

    /**
     * The body is built once at class load and reused. A new stream over its bytes is made for
     * each response because a stream can be read only once.
     */
    private static final String RESPONSE_BODY = StringDecoder
            .decode("") + StringConstants.decodedValue;

    private WebResourceResponse buildResponse() {
        // getBytes without a charset argument uses the platform default encoding.
        ByteArrayInputStream input = new ByteArrayInputStream(RESPONSE_BODY.getBytes());
        String mimeType = StringDecoder.decode("");
        String encoding = StringDecoder.decode("");
        return new WebResourceResponse(mimeType, encoding, input);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (isMatchingUrl(url)) {
            return buildResponse();
        }
        return super.shouldInterceptRequest(view, url);
    }

    // 链接转小写后，判断最后一段路径是否为需拦截的目标
    boolean isMatchingUrl(String url) {
        Uri uri = Uri.parse(url.toLowerCase(Locale.US));
        String lastPathSegment = uri.getLastPathSegment();
        return StringDecoder.decode("").equals(lastPathSegment);
    }

}
