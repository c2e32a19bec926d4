package app.tracking;

import com.applovin.mediation.adapter.MaxAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** A mediated network as the debugger lists it: its adapter and SDK, their state, what it needs. */
public class AdDetails implements Comparable<AdDetails> {

    public enum Status {
        ACTIVE, WARNING, ERROR, INACTIVE
    }

    public enum Kind {
        DEBUG, RELEASE
    }

    private final String name;
    private final String displayTitle;
    private final String adapterClassName;
    private final String adUnitId;
    private final String mediationName;
    private final String subtitleText;
    private final String warningMessage;
    private final boolean installed;
    private final boolean testing;
    private final int initStatusCode;
    private final Kind kind;
    private final Status status;
    private final List<NetworkInfo2> networks = new ArrayList<>();
    private final List<NetworkDetails> bidders = new ArrayList<>();
    private final PrivacyStatus privacyStatus;

    public AdDetails(JSONObject json, SdkController sdk) {
        name = JsonUtils2.optString(json, StringDecoder.decode(""), "", sdk);
        displayTitle = JsonUtils2.optString(json, StringDecoder.decode(""), "", sdk);
        adapterClassName = JsonUtils2.optString(json, StringDecoder.decode(""), "", sdk);
        adUnitId = JsonUtils2.optString(json, StringDecoder.decode(""), "", sdk);
        mediationName = JsonUtils2.optString(json, StringDecoder.decode(""), "", sdk);
        subtitleText = JsonUtils2.optString(json, StringDecoder.decode(""), "", sdk);
        warningMessage = JsonUtils2.optString(json, StringDecoder.decode(""), "", sdk);
        installed = AdUtils.isClassAvailable(adapterClassName);
        testing = new NetworkDetails(json, sdk).isTesting();
        initStatusCode = JsonUtils2.optInt(json, StringDecoder.decode(""), MaxAdapter.InitializationStatus.INITIALIZING.getCode(), sdk);
        kind = JsonUtils2.optBoolean(json, StringDecoder.decode(""), false, sdk) ? Kind.DEBUG : Kind.RELEASE;

        JSONObject permissions = JsonUtils2.optJsonObject(json, StringDecoder.decode(""), new JSONObject(), sdk);
        for (Iterator<String> it = permissions.keys(); it.hasNext(); ) {
            String permission = it.next();
            networks.add(new NetworkInfo2(permission, permissions.optString(permission), sdk.getAppContext()));
        }
        JSONArray bidderArray = JsonUtils2.optJsonArray(json, StringDecoder.decode(""), new JSONArray(), sdk);
        for (int i = 0; i < bidderArray.length(); i++) {
            JSONObject bidder = JsonUtils2.optArrayObject(bidderArray, i, null, sdk);
            if (bidder != null) {
                bidders.add(new NetworkDetails(bidder, sdk));
            }
        }
        privacyStatus = new PrivacyStatus(json, sdk);

        if (!installed) {
            status = Status.INACTIVE;
        } else if (!testing) {
            status = Status.ERROR;
        } else if (hasWarning()) {
            status = Status.WARNING;
        } else {
            status = Status.ACTIVE;
        }
    }

    public Status getStatus() {
        return status;
    }

    public int getInitStatusCode() {
        return initStatusCode;
    }

    public Kind getKind() {
        return kind;
    }

    public String getName() {
        return name;
    }

    public String getDisplayTitle() {
        return displayTitle;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getMediationName() {
        return mediationName;
    }

    public String getSubtitleText() {
        return subtitleText;
    }

    public String getWarningMessage() {
        return warningMessage;
    }

    public boolean hasWarning() {
        return StringUtils.isNotEmpty(warningMessage);
    }

    public boolean isInstalled() {
        return installed;
    }

    public boolean isTesting() {
        return testing;
    }

    /** The adapter is in the app. */
    public boolean isReady() {
        return installed;
    }

    /** The network's SDK is in the app. */
    public boolean isLoaded() {
        return testing;
    }

    public int getPlaceholderIcon() {
        return 0;
    }

    public List<NetworkInfo2> getNetworks() {
        return networks;
    }

    public List<NetworkDetails> getBidders() {
        return bidders;
    }

    public PrivacyStatus getPrivacyStatus() {
        return privacyStatus;
    }

    public String getLogLine() {
        return StringDecoder.decode("") + displayTitle + StringDecoder.decode("") + status;
    }

    @Override
    public int compareTo(AdDetails other) {
        return displayTitle.compareToIgnoreCase(other.displayTitle);
    }
}
