/*
 * Snapshot of device properties taken when the object is constructed: locale, manufacturer, model,
 * OS name, OS release and build fingerprint. The values come from Build, AppVersionInfo and
 * StringDecoder. JsonKey gives each field its serialized name. equals and hashCode compare all six
 * values, and toDPMap copies them into a fresh map for callers that consume DeviceParams.
 */
package app.tracking;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public final class DeviceInfo4 extends DeviceParams {


    @JsonKey(name = "locale")
    private String locale = AppVersionInfo.INSTANCE.getLocaleTag();
    /**
     * String.valueOf turns a null Build field into the text "null", so these fields are never null
     * when equals and hashCode read them.
     */
    @JsonKey(name = "manufacturer")
    private String manufacturer = String.valueOf(Build.MANUFACTURER);
    @JsonKey(name = "model")
    private String model = String.valueOf(Build.MODEL);
    @JsonKey(name = "os")
    private String os = StringDecoder.decode("");
    @JsonKey(name = "osv")
    private String osVersion = String.valueOf(Build.VERSION.RELEASE);
    @JsonKey(name = "fg")
    private String fingerprint = String.valueOf(Build.FINGERPRINT);


    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof DeviceInfo4)) return false;
        DeviceInfo4 that = (DeviceInfo4) obj;
        return this.locale.equals(that.locale) &&
                this.manufacturer.equals(that.manufacturer) &&
                this.model.equals(that.model) &&
                this.os.equals(that.os) &&
                this.osVersion.equals(that.osVersion) &&
                this.fingerprint.equals(that.fingerprint);
    }

    @Override
    public int hashCode() {
        // Combines the same six fields that equals uses with the usual multiplier of 31, so equal
        // objects hash alike. Each field is dereferenced directly, so all six must be non-null.
        int result = locale.hashCode();
        result = 31 * result + manufacturer.hashCode();
        result = 31 * result + model.hashCode();
        result = 31 * result + os.hashCode();
        result = 31 * result + osVersion.hashCode();
        result = 31 * result + fingerprint.hashCode();
        return result;
    }


    @Override
    public Map<String, Object> toDPMap() {
        // Builds a new HashMap on every call, so callers may change it without touching this
        // object. If two decoded keys are equal, the later put replaces the earlier value.
        Map<String, Object> map = new HashMap<>();
        map.put(StringDecoder.decode(""), this.locale);
        map.put(StringDecoder.decode(""), this.manufacturer);
        map.put(StringDecoder.decode(""), this.model);
        map.put(StringDecoder.decode(""), this.os);
        map.put(StringDecoder.decode(""), this.osVersion);
        map.put(StringDecoder.decode(""), this.fingerprint);
        return map;
    }
}
