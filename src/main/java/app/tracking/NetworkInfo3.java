/*
 * Takes the network type and operator name from NetworkUtils2 at construction. equals and hashCode
 * compare both values, and toDPMap exposes the type.
 */
package app.tracking;

import java.util.HashMap;
import java.util.Map;

public final class NetworkInfo3 extends DeviceParams {


    @JsonKey(name = "type")
    private String type = NetworkUtils2.getNetworkTypeName();
    @JsonKey(name = "mnc")
    private String mnc = NetworkUtils2.getOperatorName();


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NetworkInfo3)) return false;
        NetworkInfo3 that = (NetworkInfo3) o;
        return this.type.equals(that.type) &&
                this.mnc.equals(that.mnc);
    }

    @Override
    public int hashCode() {
        int result = type.hashCode();
        result = 31 * result + mnc.hashCode();
        return result;
    }

    @Override
    public Map<String, Object> toDPMap() {
        // Only type goes into the map. mnc counts in equals and hashCode but does not appear here.
        Map<String, Object> map = new HashMap<>();
        map.put(StringDecoder.decode(""), this.type);

        return map;
    }

}
