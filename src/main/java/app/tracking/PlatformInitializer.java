/*
 * Initializes only the ad platforms named in a placement's stored configuration. initPlatforms
 * reads the primary value for the request's placement index from the global settings store and
 * falls back to the backup value when the primary is empty. It parses the value, decoding a nested
 * payload first when a flag is set, and collects names from two arrays of nodes. It then calls
 * initialize on each given source whose type name is in that set. initPlatform initializes one
 * source without any check.
 */
package app.tracking;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告平台初始化器
 *
 * 用于初始化广告平台
 */
public final class PlatformInitializer {
    public final void initPlatforms(Context context, AdLoader request, Set<? extends AdSource> platforms) {
        String json = null;
        Checks.checkParameter(context, StringDecoder.decode(""));
        Checks.checkParameter(request, StringDecoder.decode(""));
        Checks.checkParameter(platforms, StringDecoder.decode(""));

        SettingsStore provider = AdManager2.adConfigProvider;
        // Both lookups return null when no settings store is set, and the method then does
        // nothing.
        String rawConfig = provider == null ? null : provider.getValue(request.getParams().getIndex());
        provider = AdManager2.adConfigProvider;
        String backup = provider == null ? null : provider.getBackupValue(request.getParams().getIndex());
        // A non-empty primary value always wins. The backup is used only when the primary is null
        // or empty.
        if (!TextUtils.isEmpty(rawConfig)) {
            json = rawConfig;
        } else if (!TextUtils.isEmpty(backup)) {
            json = backup;
        }
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonRoot = new JSONObject(json);
                JSONArray firstArray;
                JSONArray secondArray;
                // When the flag is false or missing, both arrays are read directly from the stored
                // object.
                if (!jsonRoot.optBoolean(StringDecoder.decode(""), false)) {
                    firstArray = jsonRoot.getJSONArray(StringDecoder.decode(""));
                    Checks.checkExpression(firstArray, StringDecoder.decode(""));
                    secondArray = jsonRoot.getJSONArray(StringDecoder.decode(""));
                    Checks.checkExpression(secondArray, StringDecoder.decode(""));
                }
                else {
                    String content = jsonRoot.getString(StringDecoder.decode(""));
                    String configJson = null;
                    try {
                        Checks.checkExpression(content, StringDecoder.decode(""));
                        configJson = PayloadCodec.decode(content);
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    if (configJson == null) configJson = "";
                    jsonRoot = new JSONObject(configJson);
                    firstArray = jsonRoot.getJSONArray(StringDecoder.decode(""));
                    Checks.checkExpression(firstArray, StringDecoder.decode(""));
                    secondArray = jsonRoot.getJSONArray(StringDecoder.decode(""));
                    Checks.checkExpression(secondArray, StringDecoder.decode(""));
                }
                // A set, so a name listed in both arrays or under several nodes still initializes
                // its platform at most once.
                HashSet<String> adNames = new HashSet<>();
                // Every node needs an id array whose entries each carry a name. One bad entry
                // throws a JSONException before any platform is initialized.
                for (int i = 0, count = firstArray.length(); i < count; i++) {
                    JSONObject adNode = firstArray.getJSONObject(i);
                    JSONArray adIds = adNode.getJSONArray(StringDecoder.decode(""));
                    for (int adIdIndex = 0, len = adIds.length(); adIdIndex < len; adIdIndex++) {
                        JSONObject id = adIds.getJSONObject(adIdIndex);
                        adNames.add(id.getString(StringDecoder.decode("")));
                    }
                }
                for (int i = 0, count = secondArray.length(); i < count; i++) {
                    JSONObject adNode = secondArray.getJSONObject(i);
                    JSONArray adIds = adNode.getJSONArray(StringDecoder.decode(""));
                    for (int adIdIndex = 0, len = adIds.length(); adIdIndex < len; adIdIndex++) {
                        JSONObject id = adIds.getJSONObject(adIdIndex);
                        adNames.add(id.getString(StringDecoder.decode("")));
                    }
                }
                // Matching is exact string equality on getTypeName. A source whose name appears in
                // neither array is left alone.
                Iterator<? extends AdSource> iterator = platforms.iterator();
                while (iterator.hasNext()) {
                    AdSource platform = iterator.next();
                    if (adNames.contains(platform.getTypeName())) {
                        platform.getPlatform().initialize(context);
                    }
                }
            }
            catch (JSONException ex) {
                ex.printStackTrace();
            }
            catch (NullPointerException ex) {
                ex.printStackTrace();
            }
        }
    }

    public final void initPlatform(Context context, AdSource source) {
        Checks.checkParameter(context, StringDecoder.decode(""));
        Checks.checkParameter(source, StringDecoder.decode(""));
        source.getPlatform().initialize(context);
    }

    private PlatformInitializer() {
    }

    public static final PlatformInitializer INSTANCE = new PlatformInitializer();
}
