/*
 * Builds a ConfigResult from one JSON root object. parse reads two top-level integers with
 * defaults, hands six nested objects to private section parsers, works out an absolute expiry time
 * and packs it all into one result. Required reads use getString, getInt or getJSONObject, and
 * these throw JSONException when a key is absent. So a missing section or a missing required
 * server field aborts the whole parse. Most other fields use opt reads, which fall back to the
 * literal defaults shown. No state is kept between calls.
 */
package app.tracking;

import org.json.JSONException;
import org.json.JSONObject;

class ConfigParser2 implements ConfigReader 
{
    @Override
    public ConfigResult parse(Clock2 clock,JSONObject root)throws JSONException{
        // Revision falls back to 0 and the time-to-live to 3600 seconds when either key is absent
        // or its value can't be read as a number.
        int revision = root.optInt(StringDecoder.decode(""), 0);
        int ttlSec = root.optInt(StringDecoder.decode(""), 3600);

        // Each getJSONObject call throws JSONException if its section is missing, so all six
        // sections are mandatory even though most of their fields are optional.
        ServerConfig server = parseServer(root.getJSONObject(StringDecoder.decode("")));
        BufferConfig buffer = parseBuffers(root.getJSONObject(StringDecoder.decode("")));
        UrlConfig urls = parseUrls(root.getJSONObject(StringDecoder.decode("")));
        FeatureFlags features = parseFeatures(root.getJSONObject(StringDecoder.decode("")));
        AdAction adAction = parseNetwork(root.getJSONObject(StringDecoder.decode("")));
        CacheConfig cache = parseCache(root.getJSONObject(StringDecoder.decode("")));

        // Expiry is resolved only after every section has parsed, so a malformed section throws
        // before the clock is read.
        long validUntil = resolveExpiry(clock,ttlSec, root);

        return new ConfigResult(validUntil, server, buffer, urls, features, adAction, cache, revision, ttlSec);
    }

    /**
     * Five string fields are required and throw if absent, while the boolean falls back to false.
     * The optional nested object is parsed only when it is present and contains the checked key.
     * Otherwise range stays null, so users of ServerConfig must accept a null range.
     */
    private ServerConfig parseServer(JSONObject j)throws JSONException{
        String host = j.getString(StringDecoder.decode(""));
        String port = j.getString(StringDecoder.decode(""));
        String game = j.getString(StringDecoder.decode(""));
        String ver = j.getString(StringDecoder.decode(""));
        String backup = j.getString(StringDecoder.decode(""));
        boolean updateMode = j.optBoolean(StringDecoder.decode(""), false);

        RangeConfig range = null;
        // The inner has check tests one key only, so parseRange can still throw when another of
        // its keys is missing.
        if (j.has(StringDecoder.decode("")) && j.getJSONObject(StringDecoder.decode("")).has(StringDecoder.decode(""))){
            range = parseRange(j.getJSONObject(StringDecoder.decode("")));
        }
        return new ServerConfig(host, port, game, ver, backup, updateMode, range);
    }

    /**
     * All three values are required, and getInt also throws when a value can't be read as an int.
     */
    private RangeConfig parseRange(JSONObject j)throws JSONException{
        String start = j.getString(StringDecoder.decode(""));
        int size = j.getInt(StringDecoder.decode(""));
        int id = j.getInt(StringDecoder.decode(""));
        return new RangeConfig(start, size, id);
    }

    private FeatureFlags parseFeatures(JSONObject j){
        boolean addedInfo = j.optBoolean(StringDecoder.decode(""), false);
        boolean guideEnabled = j.optBoolean(StringDecoder.decode(""), true);
        boolean recentList = j.optBoolean(StringDecoder.decode(""), true);
        boolean autoReg = j.optBoolean(StringDecoder.decode(""), false);
        boolean minigame = j.optBoolean(StringDecoder.decode(""), false);
        return new FeatureFlags(addedInfo, guideEnabled, recentList, autoReg, minigame);
    }

    /**
     * Every field here is optional and falls back to the default written beside it, for example
     * 600 and 8000 for the two timeouts and 1 for the retry count. Nothing in this method throws
     * on a missing key.
     */
    private AdAction parseNetwork(JSONObject j){
        String adaction = j.optString(StringDecoder.decode(""), StringDecoder.decode(""));
        int timeoutShort = j.optInt(StringDecoder.decode(""), 600);
        int timeoutLong = j.optInt(StringDecoder.decode(""), 8000);
        int retry = j.optInt(StringDecoder.decode(""), 1);
        int maxSockets = j.optInt(StringDecoder.decode(""), 100);
        boolean ipv6 = j.optBoolean(StringDecoder.decode(""), false);
        boolean debugHeader = j.optBoolean(StringDecoder.decode(""), false);
        boolean keepAlive = j.optBoolean(StringDecoder.decode(""), true);
        boolean nagle = j.optBoolean(StringDecoder.decode(""), true);
        int readerCount = j.optInt(StringDecoder.decode(""), 1);
        boolean waitStrict = j.optBoolean(StringDecoder.decode(""), true);
        return new AdAction(adaction, timeoutShort, timeoutLong, retry, maxSockets,ipv6, debugHeader, keepAlive, nagle, readerCount, waitStrict);
    }

    /**
     * Every read uses an opt method, so a missing field yields its default (for example 64000 for
     * the first value) instead of an exception.
     */
    private BufferConfig parseBuffers(JSONObject j)throws JSONException{
        int main = j.optInt(StringDecoder.decode(""), 64000);
        int min = j.optInt(StringDecoder.decode(""), 8);
        int buf = j.optInt(StringDecoder.decode(""), 64);
        int sendQ = j.optInt(StringDecoder.decode(""), 64);
        int recvQ = j.optInt(StringDecoder.decode(""), 255);
        boolean compress = j.optBoolean(StringDecoder.decode(""), false);
        int maxer = j.optInt(StringDecoder.decode(""), 4);
        return new BufferConfig(main, min, buf, sendQ, recvQ, compress, maxer);
    }

    private UrlConfig parseUrls(JSONObject j)throws JSONException{
        // Each URL uses optString, so a missing key yields the decoded default instead of failing,
        // and the two booleans default to true.
        String storeDonate = j.optString(StringDecoder.decode(""), StringDecoder.decode(""));
        String storePet = j.optString(StringDecoder.decode(""), StringDecoder.decode(""));
        String storeJelly = j.optString(StringDecoder.decode(""), StringDecoder.decode(""));
        boolean storeJellyOrder = j.optBoolean(StringDecoder.decode(""), true);
        String storePremium = j.optString(StringDecoder.decode(""), StringDecoder.decode(""));
        boolean storePremiumOrder = j.optBoolean(StringDecoder.decode(""), true);
        String survey = j.optString(StringDecoder.decode(""), StringDecoder.decode(""));
        return new UrlConfig(storeDonate, storePet, storeJelly, storeJellyOrder, storePremium, storePremiumOrder, survey);
    }

    private CacheConfig parseCache(JSONObject j)throws JSONException{
        // The directory falls back to Defaults.DEFAULT_CACHE_DIR and the limit to 3600.
        String dir = j.optString(StringDecoder.decode(""), Defaults.DEFAULT_CACHE_DIR);
        int max = j.optInt(StringDecoder.decode(""), 3600);
        return new CacheConfig(dir, max);
    }

    // An explicit expiry wins; otherwise expire ttlSec seconds from now.
    private long resolveExpiry(Clock2 clock, long ttlSec, JSONObject root) throws JSONException {
        // The multiplication by 1000 means clock.now() is taken to be in milliseconds. For
        // example, ttlSec 3600 with now at 1,000,000 gives 1,000,000 + 3,600,000 = 4,600,000. An
        // explicit value in the root is returned as it is, with no conversion.
        return root.has(StringDecoder.decode("")) ? root.getLong(StringDecoder.decode("")) : clock.now() + ttlSec * 1000L;
    }
}
