package com.fenreto.opa.response;

import android.os.Parcelable;

import app.tracking.JsonKey;

public class TriggerSimple implements Parcelable {

    @JsonKey(name = "from")
    private String from;
    @JsonKey(name = "to")
    private String to;

    protected TriggerSimple(android.os.Parcel in) {
        from = in.readString();
        to = in.readString();
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(from);
        dest.writeString(to);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TriggerSimple> CREATOR = new Creator<TriggerSimple>() {
        @Override
        public TriggerSimple createFromParcel(android.os.Parcel in) {
            return new TriggerSimple(in);
        }

        @Override
        public TriggerSimple[] newArray(int size) {
            return new TriggerSimple[size];
        }
    };

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }
}
