// Stand-in for Google Play services' Feature (kept with the other stand-ins of play-services-basement): a named service feature read from a parcel.
package com.google.android.gms.common;

import android.os.Parcel;
import android.os.Parcelable;

import app.tracking.ParcelReader;

public final class Feature {
    public static final Parcelable.Creator<Feature> CREATOR = new Parcelable.Creator<Feature>() {
        @Override
        public Feature createFromParcel(Parcel in) {
            String name = null;
            int end = ParcelReader.beginObjectHeader(in);
            while (in.dataPosition() < end) {
                int header = ParcelReader.readHeader(in);
                if (ParcelReader.getFieldId(header) == 1) {
                    name = ParcelReader.readString(in, header);
                } else {
                    ParcelReader.skipUnknownField(in, header);
                }
            }
            ParcelReader.finishObjectHeader(in, end);
            return new Feature(name);
        }

        @Override
        public Feature[] newArray(int size) {
            return new Feature[size];
        }
    };

    private final String name;

    private Feature(String name) {
        this.name = name;
    }
}
