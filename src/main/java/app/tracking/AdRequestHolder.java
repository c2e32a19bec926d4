/*
 * Wraps one ApiRequest, built from the constructor's arguments plus the app version code, and
 * turns it into a server call through the injected RequestFactory. setValue can swap the token and
 * URL before a build. Both build methods check the token first, so an empty token gives a local
 * failure object instead of a factory call.
 */
package app.tracking;

import android.content.Context;
import android.text.TextUtils;

class AdRequestHolder {
    private static final String TAG = StringDecoder.decode("");
    private final Context context;
    private final RequestFactory provider;
    private final ApiRequest params;

    AdRequestHolder(Context context, RequestFactory provider, String url, String token, String sid) {
        this.context = context;
        this.provider = provider;
        int code = SystemUtil.getVersionCode(context);
        this.params = new ApiRequest(url, code, token, sid);
    }

    /**
     * Overwrites the fields the build methods read, so it takes effect on the next buildRequest or
     * buildRequestWith. The URL is rebuilt by formatting baseUrl into a decoded pattern, not by
     * appending to it.
     */
    void setValue(String subPath, String baseUrl) {
        this.params.authToken = subPath;
        this.params.url = String.format(StringDecoder.decode(""), baseUrl);
    }

    ApiResult buildRequest() {
        // A null or empty token never reaches the factory; the result carries the current URL, the
        // network type and codes -1, -1.
        if (TextUtils.isEmpty(this.params.authToken)) {
            return new ApiResult(this.params.url, SystemUtil.getNetworkType(this.context)).setResult(-1, -1, StringDecoder.decode(""), null, null);
        } else {
            return this.provider.createSession(this.params);
        }
    }

    TaskRecord buildRequestWith(ItemList3 config) {
        // Same token guard as buildRequest, but yields a TaskRecord and passes config on to
        // createSessionWith.
        if (TextUtils.isEmpty(this.params.authToken)) {
            return (new TaskRecord(this.params.url, SystemUtil.getNetworkType(this.context))).init(-1, -1, StringDecoder.decode(""), null);
        } else {
            return this.provider.createSessionWith(this.params, config);
        }
    }
}
