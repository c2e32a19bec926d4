/*
 * Carries an include list and an exclude list of strings for one targeting field. The lists are
 * parsed from JSON and passed between Android components as a Parcelable.
 */
package com.fenreto.opa.response;

import android.os.Parcelable;

import app.tracking.JsonKey;

public class Dimension implements Parcelable {

    @JsonKey(name = "include")
    private String[] include;
    @JsonKey(name = "exclude")
    private String[] exclude;

    /**
     * Reads include before exclude, matching writeToParcel. A null array written on one side comes
     * back as null.
     */
    protected Dimension(android.os.Parcel in) {
        include = in.createStringArray();
        exclude = in.createStringArray();
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeStringArray(include);
        dest.writeStringArray(exclude);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Dimension> CREATOR = new Creator<Dimension>() {
        @Override
        public Dimension createFromParcel(android.os.Parcel in) {
            return new Dimension(in);
        }

        @Override
        public Dimension[] newArray(int size) {
            return new Dimension[size];
        }
    };

    public String[] getInclude() {
        return include;
    }

    public String[] getExclude() {
        return exclude;
    }
}
