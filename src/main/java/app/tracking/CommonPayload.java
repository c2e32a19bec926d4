/*
 * Gathers the fields shared by tracking payloads when an instance is built: the stored push token,
 * the creation time, the default time-zone offset, device and network info objects, and a VIP
 * marker. equals and hashCode cover all six fields, and toMap flattens some of them into one
 * key-value map.
 */
package app.tracking;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class CommonPayload {

    @JsonKey(name = "token")
    protected String token;

    @JsonKey(name = "ts")
    protected long ts;

    @JsonKey(name = "tz")
    protected long tz;

    @JsonKey(name = "device")
    protected DeviceInfo4 device;

    @JsonKey(name = "network")
    protected NetworkInfo3 network;

    @JsonKey(name = "is_vip")
    protected String isVip;

    public CommonPayload() {
        // String.valueOf turns the stored push token into a String; equals and hashCode call
        // methods on token without checking for null.
        this.token = String.valueOf(Config.getStorage().getPushToken());
        this.ts = System.currentTimeMillis();
        // The raw offset leaves out daylight saving; for example, a zone at UTC+2 gives 7200000
        // ms, stored as 7200 seconds.
        this.tz = TimeUnit.MILLISECONDS.toSeconds(TimeZone.getDefault().getRawOffset());
        this.device = new DeviceInfo4();
        this.network = new NetworkInfo3();
        this.isVip = Strings.decode(Config.getStorage().isDebug() ? "" : "");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CommonPayload)) return false;

        CommonPayload payload = (CommonPayload) o;

        if (ts != payload.ts) return false;
        if (tz != payload.tz) return false;
        if (!token.equals(payload.token)) return false;
        if (!device.equals(payload.device)) return false;
        if (!network.equals(payload.network)) return false;
        return isVip != null ? isVip.equals(payload.isVip) : payload.isVip == null;
    }

    @Override
    public int hashCode() {
        int result = token.hashCode();
        // Folds the 64-bit value into an int by XOR-ing its high and low halves, which is the same
        // result Long.hashCode gives.
        result = 31 * result + (int) (ts ^ (ts >>> 32));
        result = 31 * result + (int) (tz ^ (tz >>> 32));
        result = 31 * result + device.hashCode();
        result = 31 * result + network.hashCode();
        result = 31 * result + (isVip != null ? isVip.hashCode() : 0);
        return result;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> common = new HashMap<>();
        common.put(Strings.decode(""), token);
        // Device entries go in first, so on a key that both maps share the network value wins; ts
        // and tz are never put in the map.
        common.putAll(device.toDPMap());
        common.putAll(network.toDPMap());
        if (isVip != null) {
            common.put(Strings.decode(""), isVip);
        }
        return common;
    }
}
