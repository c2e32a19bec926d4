/*
 * Holds how often a push may be shown, as a count, an interval and a validity window. The values
 * are parsed from JSON and parcelled with the validity nested as its own Parcelable.
 */
package com.fenreto.opa.response;

import android.os.Parcelable;

import app.tracking.JsonKey;

public class ShowTrigger implements Parcelable {

    /**
     * The primitive fields stay 0 if no value is ever assigned, while validity stays null. Callers
     * cannot tell a missing times or interval from an explicit zero.
     */
    @JsonKey(name = "times")
    private int times;
    @JsonKey(name = "interval")
    private long interval;
    @JsonKey(name = "validity")
    private TriggerValidity validity;

    /**
     * Reads times as an int, interval as a long and validity as a nested parcelable, mirroring
     * writeToParcel. The int and long widths must match on both sides, or the fields after them
     * are misread.
     */
    protected ShowTrigger(android.os.Parcel in) {
        times = in.readInt();
        interval = in.readLong();
        validity = in.readParcelable(TriggerValidity.class.getClassLoader());
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeInt(times);
        dest.writeLong(interval);
        dest.writeParcelable(validity, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShowTrigger> CREATOR = new Creator<ShowTrigger>() {
        @Override
        public ShowTrigger createFromParcel(android.os.Parcel in) {
            return new ShowTrigger(in);
        }

        @Override
        public ShowTrigger[] newArray(int size) {
            return new ShowTrigger[size];
        }
    };

    public int getTimes() {
        return times;
    }

    public long getInterval() {
        return interval;
    }

    public TriggerValidity getValidity() {
        return validity;
    }
}
