/*
 * Relays SDK data to and from the AppLovin communicator messaging service. The constructor
 * registers with the shared communicator and subscribes to the topics in KeyList.keys. Each send
 * method builds an Android Bundle and passes it to sendBundle, which publishes it on a topic.
 * Messages arriving on one expected topic become an AdRecord that goes to the controller's
 * postback manager. When the SDK key is the debug key, nothing is registered and nothing is
 * published, so the bridge does nothing.
 */
package app.tracking;

import android.os.Bundle;

import com.applovin.communicator.AppLovinCommunicator;
import com.applovin.communicator.AppLovinCommunicatorMessage;
import com.applovin.communicator.AppLovinCommunicatorPublisher;
import com.applovin.communicator.AppLovinCommunicatorSubscriber;
import com.applovin.impl.communicator.CommunicatorMessageImpl;
import com.applovin.impl.sdk.utils.BundleUtils;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.sdk.AppLovinSdkUtils;

import java.util.Map;

import org.json.JSONObject;

public class CommunicatorBridge implements AppLovinCommunicatorPublisher, AppLovinCommunicatorSubscriber
{
    /**
     * Shared communicator instance, looked up with the application context held by the controller.
     */
    private final AppLovinCommunicator communicator;
    private final SdkController sdk;

    CommunicatorBridge(SdkController sdk)
    {
        this.sdk = sdk;
        this.communicator = AppLovinCommunicator.getInstance(sdk.getAppContext());

        // The same debug-key test guards sendBundle, so in debug-key mode this object neither
        // receives nor sends.
        if (!sdk.isDebugKey())
        {
            communicator.a(sdk);
            communicator.subscribe(this, KeyList.keys);
        }
    }

    /**
     * Every outgoing message passes through here. The last argument to create is true only when
     * the topic is listed in the configured string list under ConfigKey.prefText278.
     */
    private void sendBundle(Bundle payload, String topic)
    {
        if (sdk.isDebugKey()) return;

        // One topic is handled differently: its messages skip the debug log line, while every
        // other publish logs its payload and topic.
        boolean isSDKInit = StringDecoder.decode("").equals(topic);
        if (!isSDKInit)
            sdk.getLogTrace().printDebug(StringDecoder.decode(""), StringDecoder.decode("") + payload + StringDecoder.decode("") + topic + StringDecoder.decode(""));

        AppLovinCommunicatorMessage message = CommunicatorMessageImpl.create(payload, topic, this, sdk.getStringList(ConfigKey.prefText278).contains(topic));
        communicator.getMessagingService().publish(message);
    }


    /**
     * Identifier this object reports to the communicator as both publisher and subscriber.
     */
    @Override
    public String getCommunicatorId()
    {
        return StringDecoder.decode("");
    }


    /**
     * Topic matching is case-insensitive, and any other topic is dropped without work.
     */
    public void onMessageReceived(AppLovinCommunicatorMessage message)
    {
        if (!StringDecoder.decode("").equalsIgnoreCase(message.getTopic()))
        {
            return;
        }

        // Two nested bundles are flattened into string maps by JsonUtils2, and the third becomes
        // an object map through BundleUtils. The type falls back to an empty string when absent.
        Bundle data = message.getMessageData();

        Map<String, String> extras = JsonUtils2.bundleToStringMap(data.getBundle(StringDecoder.decode("")));
        Map<String, Object> payload = BundleUtils.toMap(data.getBundle(StringDecoder.decode("")));
        Map<String, String> params = JsonUtils2.bundleToStringMap(data.getBundle(StringDecoder.decode("")));
        String type = data.getString(StringDecoder.decode(""), "");

        // The SDK key is added under a fixed key only when the sender left that key out, so a
        // value already supplied by the sender is kept.
        if (!payload.containsKey(StringDecoder.decode("")))
        {
            payload.put(StringDecoder.decode(""), sdk.getSdkKey());
        }

        // The id and url come from top-level strings of the message. The active flag mirrors the
        // prefFlag258 setting, the same flag sendDeviceInfo publishes.
        AdRecord record = new AdRecord.Builder()
                .setId(data.getString(StringDecoder.decode("")))
                .setUrl(data.getString(StringDecoder.decode("")))
                .setExtras(extras)
                .setPayload(payload)
                .setParams(params)
                .setActive(sdk.getSetting(ConfigKey.prefFlag258))
                .setType(type)
                .build();

        // getCommunicatorBridge returns the PostbackManager, not this bridge, so the record leaves
        // through the postback path.
        sdk.getCommunicatorBridge().submitPostback(record);
    }

    /**
     * Publishes the initializer name together with the numeric code taken from status.getCode().
     */
    public void sendInitStatus(MaxAdapter.InitializationStatus status, String initializerName)
    {
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(""), initializerName);
        bundle.putInt(StringDecoder.decode(""), status.getCode());
        sendBundle(bundle, StringDecoder.decode(""));
    }

    /**
     * The message object is converted into a nested bundle by JsonUtils2.parseBundle before it is
     * published.
     */
    public void sendEvent(String postType, String urlParam, int postbackType, Object message)
    {
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(""), postType);
        bundle.putString(StringDecoder.decode(""), urlParam);
        bundle.putInt(StringDecoder.decode(""), postbackType);
        bundle.putBundle(StringDecoder.decode(""), JsonUtils2.parseBundle(message));
        sendBundle(bundle, StringDecoder.decode(""));
    }

    /**
     * The device data sits two levels deep in signals. A missing level falls back to a new empty
     * JSONObject, so the nested bundle can be empty but the publish still happens.
     */
    public void sendDeviceInfo(JSONObject signals, boolean hasUserConsent)
    {
        JSONObject deviceObj = JsonUtils2.optJsonObject(signals, StringDecoder.decode(""), new JSONObject(), sdk);
        JSONObject payload = JsonUtils2.optJsonObject(deviceObj, StringDecoder.decode(""), new JSONObject(), sdk);
        Bundle bundle = JsonUtils2.toBundle(payload);

        Bundle deviceInfo = new Bundle();
        deviceInfo.putString(StringDecoder.decode(""), sdk.getSdkKey());
        deviceInfo.putString(StringDecoder.decode(""), sdk.getCountryCode());
        // Picks between two labels depending on whether AppLovinSdkUtils reports the device as a
        // tablet.
        deviceInfo.putString(StringDecoder.decode(""), StringDecoder.decode(AppLovinSdkUtils.isTablet(sdk.getAppContext()) ? "" : ""));
        // Consent travels as the string "true" or "false", not as a boolean extra.
        deviceInfo.putString(StringDecoder.decode(""), String.valueOf(hasUserConsent));
        deviceInfo.putBundle(StringDecoder.decode(""), bundle);
        deviceInfo.putBoolean(StringDecoder.decode(""), sdk.getSetting(ConfigKey.prefFlag258));

        sendBundle(deviceInfo, StringDecoder.decode(""));
    }

    /**
     * hasShown is true only when the ad is a MutableSignals whose getLoadTime() returns true. Any
     * other ad type reports false, and the value is sent as a string.
     */
    public void sendAdEvent(MaxAdBase ad, String eventType)
    {
        boolean hasShown = ad instanceof MutableSignals && ((MutableSignals) ad).getLoadTime();

        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(""), eventType);
        bundle.putString(StringDecoder.decode(""), ad.getStoredMap());
        bundle.putString(StringDecoder.decode(""), ad.getNetworkName());
        bundle.putString(StringDecoder.decode(""), ad.getAdUnitId());
        bundle.putString(StringDecoder.decode(""), ad.getPlacementId());
        bundle.putString(StringDecoder.decode(""), ad.getFormat().getLabel());
        bundle.putString(StringDecoder.decode(""), String.valueOf(hasShown));

        sendBundle(bundle, StringDecoder.decode(""));
    }
}
