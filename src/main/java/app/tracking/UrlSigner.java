/*
 * Fills placeholders in a list of tracking URLs and sends each result in the background. The
 * constructor records a timestamp and a nonce. Optional setters add a device value, a URL-encoded
 * user id and a URL-encoded token, and each returns this for chaining. send replaces, in every
 * URL, each placeholder whose key has a value, then posts the URL through HttpReporter.
 */
package app.tracking;

import android.text.TextUtils;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import sdk.ads.core.support.DeviceInfo;

/**
 * 替换链接中的参数占位符后逐个上报
 */
public class UrlSigner {

    private List<String> urls;
    private Map<UrlParam, String> params;

    public UrlSigner(List<String> urls) {
        // A null list is rejected here; empty entries inside it are skipped later in send.
        Preconditions.checkNotNull(urls, StringDecoder.decode(""));
        this.urls = urls;
        params = new HashMap<>();
        // If either builder fails it returns null, and send skips keys whose value is null.
        params.put(UrlParam.a, buildTimestamp());
        params.put(UrlParam.b, buildNonce());
    }

    public UrlSigner setDevice(DeviceInfo device) {
        if (device != null) {
            // A null device leaves that placeholder unreplaced.
            params.put(UrlParam.c, device.a());
        }
        return this;
    }

    public UrlSigner setUserId(String userId) {
        // Empty or null ids are ignored. An encoding failure is logged and the key stays unset.
        if (!TextUtils.isEmpty(userId)) {
            try {
                params.put(UrlParam.d, URLEncoder.encode(userId,
                        StringDecoder.decode("")));
            } catch (Exception ex) {
                AdLogger2.printError(ex);
            }
        }
        return this;
    }

    public UrlSigner setToken(String token) {
        if (!TextUtils.isEmpty(token)) {
            try {
                params.put(UrlParam.e, URLEncoder.encode(token,
                        StringDecoder.decode("")));
            } catch (Exception ex) {
                AdLogger2.printError(ex);
            }
        }
        return this;
    }

    public void send() {
        try {
            for (String url : urls) {
                if (!TextUtils.isEmpty(url)) {
                    for (UrlParam key : UrlParam.values()) {
                        String param = params.get(key);
                        if (param != null) {
                            // 占位符由枚举常量名拼接而成
                            StringBuilder builder = new StringBuilder();
                            String key2 = builder
                                    .append(StringDecoder.decode(""))
                                    .append(key.name())
                                    .append(StringDecoder.decode(""))
                                    .toString();
                            // replaceAll treats key2 as a regex and param as a replacement
                            // pattern, and it swaps every occurrence in the URL.
                            url = url.replaceAll(key2, param);
                        }
                    }
                    // Calling postWithParams with null params sends the URL alone.
                    HttpReporter.postWithParams(url, null);
                }
            }
        } catch (Exception ex) {
            // One exception stops the loop, so the remaining URLs are not sent.
            AdLogger2.printError(ex);
        }
    }

    private String buildTimestamp() {
        try {
            String random = StringDecoder.decode("");
            SimpleDateFormat formatter = new SimpleDateFormat(random,
                    Locale.getDefault());
            formatter.setTimeZone(TimeZone.getDefault());
            // Gives the raw offset in whole hours, signed and two digits: UTC+8 gives +08 and
            // UTC-5 gives -05. getRawOffset excludes daylight saving.
            String gmt = String.format(Locale.US, "%+03d",
                    formatter.getTimeZone().getRawOffset() / 3600000);
            long current = System.currentTimeMillis();
            random = formatter.format(new Date(current)) + gmt;
            String charset = StringDecoder.decode("");
            return URLEncoder.encode(random, charset);
        } catch (Exception ex) {
            AdLogger2.printError(ex);
        }
        return null;
    }

    private String buildNonce() {
        try {
            Locale locale = Locale.getDefault();
            String format = StringDecoder.decode("");
            // A random integer from 0 to 100000000, formatted with the decoded pattern.
            long random = Math.round(Math.random() * 100000000);
            return String.format(locale, format, random);
        } catch (Exception ex) {
            AdLogger2.printError(ex);
            return null;
        }
    }

}
