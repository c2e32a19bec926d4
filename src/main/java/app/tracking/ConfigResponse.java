/*
 * Holds the parsed result of one configuration reply. parseResponse reads four timing values and a
 * cache duration from the top-level object. When a boolean flag is set, it takes the id arrays
 * from a nested payload decoded by PayloadCodec instead of from the top level. A JSON string field
 * at the top level is parsed once more for one field, which is kept as configJson. Failures are
 * never thrown. They set errorCode instead: 8002 for malformed JSON, 8004 for any other exception,
 * and otherwise the NetworkChecks result.
 */
package app.tracking;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置回应
 */
public final class ConfigResponse implements AdSourceName {
    @Override
    public String getName() {
        return requestId;
    }

    public void setRequestId(String value) {
        requestId = value;
    }

    public final String getAdUnitId() {
        return adUnitId;
    }

    public void setConfigJson(String value) {
        configJson = value;
    }

    public String getConfigJson() {
        return configJson;
    }

    public String getFallbackUrl() {
        return fallbackUrl;
    }
    public void setFallbackUrl(String value) {
        fallbackUrl = value;
    }

    public final long getCacheDuration() {
        return cacheDuration;
    }

    public final long getStartTime() {
        return startTime;
    }

    public final long getLoadTime() {
        return loadTime;
    }

    public final long getExpireTime() {
        return expireTime;
    }

    public final long getEndTime() {
        return endTime;
    }

    public int getErrorCode() {
        return errorCode;
    }
    public void setErrorCode(int value) {
        errorCode = value;
    }

    public final void parseResponse(String jsonString) {
        String fallbackUrl;
        String jsonRoot = null;
        Checks.checkParameter(jsonString, StringDecoder.decode(""));
        // The id fields are cleared first so they cannot survive from an earlier reply. The times,
        // cacheDuration and errorCode keep their earlier values if the string is not valid JSON.
        setConfigJson(null);
        setRequestId(null);
        adUnitId = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            boolean encryption = jsonObject.optBoolean(StringDecoder.decode(""), false);
            // optLong returns 0 for a missing key, so absent times become 0 rather than keeping
            // old values.
            startTime = jsonObject.optLong(StringDecoder.decode(""), 0);
            loadTime = jsonObject.optLong(StringDecoder.decode(""), 0);
            expireTime = jsonObject.optLong(StringDecoder.decode(""), 0);
            endTime = jsonObject.optLong(StringDecoder.decode(""), 0);

            JSONObject configObject = jsonObject;
            // Times are always read from the outer object. Only the id arrays move into the
            // decoded payload, which must itself be valid JSON or the code falls into the 8002
            // branch.
            if (encryption) {
                String dataString = jsonObject.getString(StringDecoder.decode(""));
                Checks.checkExpression(dataString, StringDecoder.decode(""));
                String data = PayloadCodec.decode(dataString);
                configObject = new JSONObject(data);
            }

            long configValue = configObject.optLong(StringDecoder.decode(""), 0);
            // The request id is set only when the paired number is zero, negative or missing. For
            // example, a value of 5 leaves requestId null even though the array is present.
            if (configObject.has(StringDecoder.decode("")) && configValue <= 0L) {
                setRequestId(configObject.getJSONArray(StringDecoder.decode("")).toString());
            }
            if (configObject.has(StringDecoder.decode(""))) {
                // Kept as the array's JSON text, so two string entries become one string such as
                // ["a","b"].
                adUnitId = configObject.getJSONArray(StringDecoder.decode("")).toString();
            }
            fallbackUrl = jsonObject.optString(StringDecoder.decode(""));
            setFallbackUrl(fallbackUrl);
            // A non-empty value must itself parse as a JSON object. Otherwise a JSONException
            // gives 8002 and configJson stays null.
            if (!TextUtils.isEmpty(fallbackUrl)) {
                jsonRoot = new JSONObject(fallbackUrl).optString(StringDecoder.decode(""));
                setConfigJson(jsonRoot);
            }
            // A missing key keeps the current value. The default is 3 * 60 * 60 = 10800.
            cacheDuration = jsonObject.optLong(StringDecoder.decode(""), cacheDuration);
            // Validation runs on the raw input string, not on the decoded payload.
            int errorCode = NetworkChecks.validate(jsonString);
            if (errorCode != 0) {
                setErrorCode(errorCode);
            }
            else {
                setErrorCode(0);
            }
        }
        catch (JSONException ex) {
            ex.printStackTrace();
            setErrorCode(8002);
        }
        catch (Exception ex2) {
            ex2.printStackTrace();
            setErrorCode(8004);
        }
    }

    private String requestId;

    private String adUnitId;

    private String configJson;

    private String fallbackUrl;

    private long cacheDuration = 3 * 60 * 60;

    private long startTime;

    private long loadTime;

    private long expireTime;

    private long endTime;

    // 错误码
    private int errorCode;
}
