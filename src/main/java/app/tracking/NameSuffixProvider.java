/*
 * Supplies the stored ad unit and app IDs to AdsBridge, each with the same StringDecoder result
 * appended on every call.
 */
package app.tracking;

public final class NameSuffixProvider implements AdsBridge.AdsConfig {

    final String channelId;
    final String appKey;

    NameSuffixProvider(String adUnitId, String appId) {
        super();
        this.channelId = adUnitId;
        this.appKey = appId;
    }

    @Override
    public String getChannelId() {
        return channelId + StringDecoder.decode("TVIF");
    }

    @Override
    public String getAppKey() {
        return appKey + StringDecoder.decode("TVIF");
    }
}
