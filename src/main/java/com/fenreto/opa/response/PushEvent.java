/*
 * Describes one pushed message as parsed from JSON: batch and push ids, channel, source, a custom
 * string, the raw data and its type, a display trigger, a target filter, a "ts" value and a
 * content category. It is a Parcelable that nests ShowTrigger and ShowTarget through their own
 * parcel code, in a fixed field order shared by the constructor and writeToParcel. On first
 * request it builds a signature string from the batch id and the hash of the data, then caches it.
 */
package com.fenreto.opa.response;

import android.os.Parcelable;

import app.tracking.JsonKey;
import app.tracking.StringDecoder;

public class PushEvent implements Parcelable {

    @JsonKey(name = "batch_id")
    private String batchId;
    @JsonKey(name = "push_id")
    private String pushId;
    @JsonKey(name = "push_channel")
    private String pushChannel;
    @JsonKey(name = "push_source")
    private String pushSource;
    @JsonKey(name = "custom")
    private String custom;
    @JsonKey(name = "data_type")
    private String dataType;
    @JsonKey(name = "data")
    private String rawData;
    @JsonKey(name = "trigger")
    private ShowTrigger trigger;
    @JsonKey(name = "target")
    private ShowTarget target;
    /**
     * Filled from the JSON key "ts" but exposed through getVersion.
     */
    @JsonKey(name = "ts")
    private long version;
    @JsonKey(name = "content_category")
    private String contentCategory;
    /**
     * Transient and never written to the parcel, so a copy rebuilt from a Parcel starts with null
     * here and recomputes the signature on first use.
     */
    private transient String cachedPushSignature;

    protected PushEvent(android.os.Parcel in) {
        batchId = in.readString();
        pushId = in.readString();
        pushChannel = in.readString();
        pushSource = in.readString();
        custom = in.readString();
        dataType = in.readString();
        rawData = in.readString();
        // Nested objects are read with their own class loaders so their classes can be found. A
        // null written by writeParcelable reads back as null.
        trigger = in.readParcelable(ShowTrigger.class.getClassLoader());
        target = in.readParcelable(ShowTarget.class.getClassLoader());
        version = in.readLong();
        contentCategory = in.readString();
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(batchId);
        dest.writeString(pushId);
        dest.writeString(pushChannel);
        dest.writeString(pushSource);
        dest.writeString(custom);
        dest.writeString(dataType);
        dest.writeString(rawData);
        dest.writeParcelable(trigger, flags);
        dest.writeParcelable(target, flags);
        dest.writeLong(version);
        dest.writeString(contentCategory);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PushEvent> CREATOR = new Creator<PushEvent>() {
        @Override
        public PushEvent createFromParcel(android.os.Parcel in) {
            return new PushEvent(in);
        }

        @Override
        public PushEvent[] newArray(int size) {
            return new PushEvent[size];
        }
    };

    public String getBatchId() {
        return batchId;
    }

    public String getPushId() {
        return pushId;
    }

    public String getPushSource() {
        return pushSource;
    }

    public String getPushChannel() {
        return pushChannel;
    }

    public String getCustom() {
        return custom;
    }

    public String getDataType() {
        return dataType;
    }

    public String getRawData() {
        return rawData;
    }

    public ShowTrigger getTrigger() {
        return trigger;
    }

    public ShowTarget getTarget() {
        return target;
    }

    public long getVersion() {
        return version;
    }

    public String getContentCategory() {
        return contentCategory;
    }

    /**
     * Joins the batch id, the string returned by StringDecoder.decode and the hash code of the
     * data string, then keeps the result for later calls. For example, batchId "b1" and rawData
     * "a" (hash 97) give "b1", the decoded separator, then "97". String.valueOf turns a null
     * rawData into the text "null", and a null batchId also prints as "null". A negative hash adds
     * a minus sign.
     */
    public String getPushSignature() {
        if (cachedPushSignature == null) {
            cachedPushSignature = batchId + StringDecoder.decode("PQ==") + String.valueOf(rawData).hashCode();
        }
        return cachedPushSignature;
    }
}
