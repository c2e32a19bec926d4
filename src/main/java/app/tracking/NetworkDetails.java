/*
 * Reads a network's name, class name and availability flag from JSON. The flag, stored as testing,
 * is true when any class in a listed array is available; when there is no array, it checks one
 * class-name field. Missing strings default to the empty string.
 */
package app.tracking;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class NetworkDetails {
    private final boolean testing;
    private final String  className;
    private final String  networkName;

    NetworkDetails(JSONObject network, SdkController sdk) {
        this.networkName = JsonUtils2.optString(network, Strings.decode(""), "", sdk);
        this.className = JsonUtils2.optString(network, Strings.decode(""), "", sdk);
        boolean isClassAvailable = false;
        List<String> classList = JsonUtils2.optList(network, Strings.decode(""), (List) null, sdk);
        // The loop stops at the first available class; an empty list leaves the flag false.
        if (classList != null) {
            for (Iterator it = classList.iterator(); it.hasNext(); ) {
                if (AdUtils.isClassAvailable((String) it.next())) {
                    isClassAvailable = true;
                    break;
                }
            }
        } else {
            // The fallback used only when the list field is missing.
            isClassAvailable = AdUtils.isClassAvailable(JsonUtils2.optString(network, Strings.decode(""), "", sdk));
        }
        this.testing = isClassAvailable;
    }

    public String getClassName() {
        return this.className;
    }

    public boolean isTesting() {
        return this.testing;
    }

    public String getNetworkName() {
        return this.networkName;
    }
}
