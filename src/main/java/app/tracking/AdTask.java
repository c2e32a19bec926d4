/*
 * Wraps one ad response with its metadata, zone source and a growing list of XML elements, stamped
 * with its creation time. From the JSON it holds it derives an ad spec, a priority and a list of
 * allowed formats.
 */
package app.tracking;

import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class AdTask {
    /**
     * This fixed-size list is shared by every task that lists no formats, so callers must not add
     * to it or remove from it.
     */
    private static final List<String> defaults = Arrays.asList(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));

    private final SdkController sdk;
    private final JSONObject adObject;
    private final JSONObject metadata;
    private final AdConfigSource adZone;
    protected List<XmlElement> tokens;
    private final long createdAt;

    //Constructor
    public AdTask(JSONObject adObject, JSONObject metadata, AdConfigSource adZone, SdkController context) {
        this.sdk = context;
        this.adObject = adObject;
        this.metadata = metadata;
        this.adZone = adZone;
        this.tokens = new ArrayList<>();
        this.createdAt = System.currentTimeMillis();
    }

    //Getters
    public List<XmlElement> getTokens() {
        return tokens;
    }

    public JSONObject getMetadata() {
        return metadata;
    }

    /**
     * Reads three metadata strings and passes the parsed size and type, with the zone id, to
     * AdSpec.getOrCreateWithId. A missing key gives null before parsing.
     */
    public AdSpec createAdSpec() {
        String zoneId = JsonUtils2.optString(metadata, StringDecoder.decode(""), (String) null, sdk);
        AppLovinAdType type = AppLovinAdType.fromString(JsonUtils2.optString(metadata, StringDecoder.decode(""), (String) null, sdk));
        AppLovinAdSize size = AppLovinAdSize.fromString(JsonUtils2.optString(metadata, StringDecoder.decode(""), (String) null, sdk));
        return AdSpec.getOrCreateWithId(size, type, zoneId, sdk);
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public int getPriority() {
        return AdUtils.getPercent(adObject);
    }

    // Falls back to the default list when the ad object lists none.
    public List<String> getAllowedFormats() {
        // No controller is passed here, unlike the metadata reads in createAdSpec.
        String ortbCheck = JsonUtils2.optString(adObject, StringDecoder.decode(""), (String) null, (SdkController) null);

        List<String> result = CollectionUtils2.splitDefault(ortbCheck);
        return result.isEmpty() ? defaults : result;
    }

    public AdConfigSource getAdZone() {
        return adZone;
    }

    public JSONObject getAdObject() {
        return adObject;
    }

    public int getTokenCount() {
        return tokens.size();
    }
}
