/*
 * Loads an ad of the TOKEN config source, built on a unit spec from a decoded id, and sends the
 * client parameters' primary and secondary values as the query.
 */
package app.tracking;

import com.applovin.sdk.AppLovinAdLoadListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches an ad using the given client parameters.
 */
public class AdTokenTask extends AdLoadTask5 {
    private final ClientParams request;

    public AdTokenTask(ClientParams request, AppLovinAdLoadListener listener, SdkController sdk) {
        super(AdSpec.forUnitId(StringDecoder.decode(""), sdk), listener, StringDecoder.decode(""), sdk);
        this.request = request;
    }

    @Override
    protected AdConfigSource getAdType() {
        return AdConfigSource.TOKEN;
    }

    Map<String, String> buildQueryParams() {
        // Holds exactly two URL-encoded entries, so the map is sized for two.
        Map<String, String> query = new HashMap<>(2);
        query.put(StringDecoder.decode(""), StringUtils.urlEncode(request.getPrimary()));
        query.put(StringDecoder.decode(""), StringUtils.urlEncode(request.getSecondary()));
        return query;
    }
}
