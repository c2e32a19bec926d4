/*
 * Turns a JSON ad response into an AdInfo2 for one ad unit and session. Status and token are read
 * first, and only status 0 continues to the optional bid and the ad array. Each ad entry is parsed
 * on its own: failures are recorded in CacheManager with their position, and the rest are kept.
 * Every failure surfaces as a WrappedException, including the case where no ad survives.
 */
package app.tracking;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResponseParser {
    private String adUnitId;
    private String sessionId;

    public ResponseParser(String adUnitId, String sessionId) {
        this.adUnitId = adUnitId;
        this.sessionId = sessionId;
    }

    public AdInfo2 parseResponse(String response) {
        try {
            AdInfo2 adInfo = new AdInfo2();
            JSONObject json = new JSONObject(response);
            adInfo.rawJson = response;
            adInfo.status = json.optInt(StringDecoder.decode(""), -1);
            adInfo.token = json.optString(StringDecoder.decode(""));
            // Any nonzero status, including -1 when the key is missing, returns early with only
            // rawJson, status and token filled in.
            if (adInfo.status != 0) {
                return adInfo;
            }

            adInfo.multi = json.optBoolean(StringDecoder.decode(""), false);
            adInfo.body = json.optString(StringDecoder.decode(""));
            JSONObject bidObj = json.optJSONObject(StringDecoder.decode(""));
            if (bidObj != null) {
                BidParser parser = new BidParser();
                // The bid is parsed before the ads because AdResponseParser2 is constructed with
                // it; it stays null when the key is absent.
                adInfo.bid = parser.parseBid(bidObj.toString());
            }

            JSONArray adArray = json.optJSONArray(StringDecoder.decode(""));
            // Without an ad array, the result is returned with ads unset rather than treated as an
            // error.
            if (adArray == null) {
                return adInfo;
            }

            AdResponseParser2 adParser = new AdResponseParser2(adUnitId, adInfo.bid);
            ArrayList<AdConfigData> adList = new ArrayList<>();
            for (int i = 0; i < adArray.length(); ++i) {
                String adJson = adArray.getString(i);
                try {
                    AdConfigData adConfigData = adParser.parse(adJson);
                    adConfigData.name = adUnitId;
                    // cacheTime holds the 1-based array position, the same index given to
                    // updateStatus on failure. For example, the third entry gets 3.
                    adConfigData.cacheTime = i + 1;
                    adList.add(adConfigData);
                } catch (Exception exception) {
                    ErrorCode errorCode = ErrorCode.ERROR_PARSE_ERROR;
                    // A WrappedException from the ad parser keeps its own error code, and any
                    // other exception is recorded as ERROR_PARSE_ERROR.
                    if (exception instanceof WrappedException) {
                        errorCode = ((WrappedException) exception).getWrapped();
                    }
                    CacheManager.getInstance().updateStatus(adUnitId, i + 1, errorCode.getErrorCode(), adJson);
                }
            }

            // Reached when every entry failed or the array was empty; each failure has already
            // been recorded above.
            if (adList.size() == 0) {
                throw new WrappedException(ErrorCode.ERROR_NO_USABLE_AD);
            }

            for (AdConfigData adConfigData2 : adList) {
                // Only ads with config.extra set are added to the request cache, but every parsed
                // ad is returned in ads.
                if (adConfigData2 != null && adConfigData2.config != null && adConfigData2.config.extra != null) {
                    CacheManager.getInstance().putRequestEntry(this.adUnitId, this.sessionId, adConfigData2);
                }
            }
            adInfo.ads = adList;
            return adInfo;

        } catch (WrappedException exception) {
            // Rethrown unchanged so that codes such as ERROR_NO_USABLE_AD are not replaced by the
            // generic parse error below.
            throw exception;
        } catch (Exception exception3) {
            // Malformed JSON, or any other unexpected exception, is reported as ERROR_PARSE_ERROR.
            throw new WrappedException(ErrorCode.ERROR_PARSE_ERROR);
        }
    }
}
