/*
 * Push event data flattened into six strings for reporting. JSON names come from the JsonName
 * annotations, and toDPMap gives the same values as a map. Equality and hashing cover all six
 * fields.
 */
package app.tracking;

import com.fenreto.opa.response.PushEvent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class PushMessage extends DeviceParams implements Serializable {
    private static final long serialVersionUID = 1L;

    @JsonName(value = "push_id")
    private String pushId;
    @JsonName(value = "data_type")
    private String dataType;
    @JsonName(value = "custom")
    private String custom;
    @JsonName(value = "push_channel")
    private String pushChannel;
    @JsonName(value = "batch_id")
    private String batchId;

    @JsonName(value = "push_source")
    private String pushSource;

    /**
     * Each field except custom goes through String.valueOf, which never returns null, and a
     * missing custom becomes "". So every field is non-null after this constructor, as equals and
     * hashCode require.
     */
    public PushMessage(PushEvent pushInfo) {
        this.pushId = String.valueOf(pushInfo.getPushId());
        this.dataType = String.valueOf(pushInfo.getDataType());
        this.custom = pushInfo.getCustom() == null ? "" : pushInfo.getCustom();
        this.pushSource = String.valueOf(pushInfo.getPushSource());
        this.pushChannel = String.valueOf(pushInfo.getPushChannel());
        this.batchId = String.valueOf(pushInfo.getBatchId());
    }

    public String getPushId() {
        return pushId;
    }

    public String getDataType() {
        return dataType;
    }

    public String getCustom() {
        return custom;
    }

    public String getPushChannel() {
        return pushChannel;
    }

    public String getBatchId() {
        return batchId;
    }

    public String getPushSource() {
        return pushSource;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Any PushMessage, including subclasses, is compared field by field; the first differing
        // field ends the check.
        if (!(o instanceof PushMessage)) return false;

        PushMessage that = (PushMessage) o;

        if (!pushId.equals(that.pushId)) return false;
        if (!dataType.equals(that.dataType)) return false;
        if (!custom.equals(that.custom)) return false;
        if (!pushChannel.equals(that.pushChannel)) return false;
        if (!batchId.equals(that.batchId)) return false;
        return pushSource.equals(that.pushSource);

    }

    @Override
    public int hashCode() {
        // Combines the same six fields as equals with the usual multiply-by-31 scheme, so equal
        // messages hash equally.
        int result = pushId.hashCode();
        result = 31 * result + dataType.hashCode();
        result = 31 * result + custom.hashCode();
        result = 31 * result + pushChannel.hashCode();
        result = 31 * result + batchId.hashCode();
        result = 31 * result + pushSource.hashCode();
        return result;
    }

    @Override
    public Map<String, Object> toDPMap() {
        // Builds a fresh HashMap on each call, so callers may modify it; the keys are decoded
        // constants.
        Map<String, Object> dp = new HashMap<>();
        dp.put(StringDecoder.decode(""), pushId);
        dp.put(StringDecoder.decode(""), dataType);
        dp.put(StringDecoder.decode(""), custom);
        dp.put(StringDecoder.decode(""), pushChannel);
        dp.put(StringDecoder.decode(""), batchId);
        dp.put(StringDecoder.decode(""), pushSource);
        return dp;
    }

    public boolean isValid() {
        // custom is not checked here; the other five must be non-null.
        return pushId != null && dataType != null && pushChannel != null && batchId != null && pushSource != null;
    }
}
