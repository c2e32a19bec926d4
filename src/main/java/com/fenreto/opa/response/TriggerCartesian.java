package com.fenreto.opa.response;

import android.os.Parcelable;

import app.tracking.JsonKey;

public class TriggerCartesian implements Parcelable {

    @JsonKey(name = "start_date")
    private String startDate;
    @JsonKey(name = "start_time")
    private String startTime;
    @JsonKey(name = "end_date")
    private String endDate;
    @JsonKey(name = "end_time")
    private String endTime;

    protected TriggerCartesian(android.os.Parcel in) {
        startDate = in.readString();
        startTime = in.readString();
        endDate = in.readString();
        endTime = in.readString();
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(startDate);
        dest.writeString(startTime);
        dest.writeString(endDate);
        dest.writeString(endTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TriggerCartesian> CREATOR = new Creator<TriggerCartesian>() {
        @Override
        public TriggerCartesian createFromParcel(android.os.Parcel in) {
            return new TriggerCartesian(in);
        }

        @Override
        public TriggerCartesian[] newArray(int size) {
            return new TriggerCartesian[size];
        }
    };

    public String getStartDate() {
        return startDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEndTime() {
        return endTime;
    }
}
