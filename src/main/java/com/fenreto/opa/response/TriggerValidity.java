package com.fenreto.opa.response;

import android.os.Parcelable;

import app.tracking.JsonKey;

public class TriggerValidity implements Parcelable {

    @JsonKey(name = "simple")
    private TriggerSimple[] simple;
    @JsonKey(name = "cartesian")
    private TriggerCartesian cartesian;

    protected TriggerValidity(android.os.Parcel in) {
        simple = in.createTypedArray(TriggerSimple.CREATOR);
        cartesian = in.readParcelable(TriggerCartesian.class.getClassLoader());
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeTypedArray(simple, flags);
        dest.writeParcelable(cartesian, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TriggerValidity> CREATOR = new Creator<TriggerValidity>() {
        @Override
        public TriggerValidity createFromParcel(android.os.Parcel in) {
            return new TriggerValidity(in);
        }

        @Override
        public TriggerValidity[] newArray(int size) {
            return new TriggerValidity[size];
        }
    };

    public TriggerSimple[] getSimple() {
        return simple;
    }

    public TriggerCartesian getCartesian() {
        return cartesian;
    }
}
