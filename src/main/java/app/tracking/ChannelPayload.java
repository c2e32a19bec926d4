/*
 * Holds one channel report (type, token, trigger info and an AppInfo4 built at construction) on
 * top of the shared fields that CommonPayload fills in its own constructor. Its equals and
 * hashCode extend the parent's versions, so every field of both classes takes part.
 */
package app.tracking;

import java.util.Map;

public final class ChannelPayload extends CommonPayload {
    @JsonKey(name = "channel_type")
    protected String channelType;

    @JsonKey(name = "channel_token")
    protected String channelToken;

    @JsonKey(name = "app")
    protected AppInfo4 app;

    @JsonKey(name = "trigger_info")
    protected String triggerInfo;


    /**
     * channelType and channelToken should be non-null, because equals and hashCode call methods on
     * them without a null check; triggerInfo may be null.
     */
    public ChannelPayload(String channelType, String channelToken, String triggerInfo) {
        this.channelType = channelType;
        this.channelToken = channelToken;
        this.app = new AppInfo4();
        this.triggerInfo = triggerInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ChannelPayload)) return false;
        // The parent compares ts, the creation time in milliseconds, so two payloads built in
        // different milliseconds never compare equal, even when their channel data is identical.
        if (!super.equals(o)) return false;

        ChannelPayload that = (ChannelPayload) o;

        if (!channelType.equals(that.channelType)) return false;
        if (!channelToken.equals(that.channelToken)) return false;
        if (!app.equals(that.app)) return false;
        return triggerInfo != null ? triggerInfo.equals(that.triggerInfo) : that.triggerInfo == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + channelType.hashCode();
        result = 31 * result + channelToken.hashCode();
        result = 31 * result + app.hashCode();
        result = 31 * result + (triggerInfo != null ? triggerInfo.hashCode() : 0);
        return result;
    }

    @Override
    public Map<String, Object> toMap() {
        throw new UnsupportedOperationException(Strings.decode(""));
    }
}
