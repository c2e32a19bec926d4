/*
 * Captures a notification-settings snapshot: the push token, creation time and time-zone offset
 * are filled at construction, alongside the caller's notification flag and per-branch switch map.
 * It is Serializable, and it is value-compared on all five fields, which NotiConfigUpload uses as
 * its own identity.
 */
package app.tracking;

import java.io.Serializable;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class NotiConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonKey(name = "token")
    protected String token;

    @JsonKey(name = "ts")
    protected long ts;

    @JsonKey(name = "tz")
    protected long tz;

    @JsonKey(name = "is_allow_noti")
    protected int isAllowNoti;

    @JsonKey(name = "branch_switch")
    protected Map<String, Integer> branchSwitch;

    public NotiConfig(int isAllowNoti, Map<String, Integer> branchSwitch) {
        // The token and the clock are read here, so two configs with the same arguments but built
        // in different milliseconds are not equal.
        this.token = String.valueOf(Config.getStorage().getPushToken());
        this.ts = System.currentTimeMillis();
        this.tz = TimeUnit.MILLISECONDS.toSeconds(TimeZone.getDefault().getRawOffset());
        this.isAllowNoti = isAllowNoti;
        // The map reference is stored as given, so later changes the caller makes to it show up in
        // equals, hashCode and the uploaded body.
        this.branchSwitch = branchSwitch;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NotiConfig)) return false;
        NotiConfig that = (NotiConfig) o;
        if (ts != that.ts) return false;
        if (tz != that.tz) return false;
        if (isAllowNoti != that.isAllowNoti) return false;
        if (!token.equals(that.token)) return false;
        return branchSwitch != null ? branchSwitch.equals(that.branchSwitch) : that.branchSwitch == null;
    }

    @Override
    public int hashCode() {
        int result = token.hashCode();
        result = 31 * result + (int) (ts ^ (ts >>> 32));
        result = 31 * result + (int) (tz ^ (tz >>> 32));
        result = 31 * result + isAllowNoti;
        result = 31 * result + (branchSwitch != null ? branchSwitch.hashCode() : 0);
        return result;
    }
}
