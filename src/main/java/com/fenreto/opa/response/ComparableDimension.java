/*
 * Holds one targeting condition parsed from JSON: lists of values to include or exclude, plus four
 * optional bound strings keyed ">=", "<=", ">" and "<". It moves between Android components as a
 * Parcelable, and the constructor reads the fields in the same order that writeToParcel writes
 * them. Getters return the raw values, and no comparison is made here.
 */
package com.fenreto.opa.response;

import android.os.Parcelable;

import app.tracking.JsonKey;

public class ComparableDimension implements Parcelable {

    @JsonKey(name = "include")
    private String[] include;
    @JsonKey(name = "exclude")
    private String[] exclude;
    /**
     * Bounds are kept as strings, so any numeric or version comparison is left to the caller. A
     * key that is absent from the JSON leaves its field null.
     */
    @JsonKey(name = ">=")
    protected String greaterOrEqual;
    @JsonKey(name = "<=")
    protected String lessOrEqual;
    @JsonKey(name = ">")
    protected String greaterThan;
    @JsonKey(name = "<")
    protected String lessThan;

    /**
     * Reads the two arrays and then the four bounds in exactly the order writeToParcel writes
     * them. Reordering only one side would shift every later field. createStringArray gives back
     * null when a null array was written.
     */
    protected ComparableDimension(android.os.Parcel in) {
        include = in.createStringArray();
        exclude = in.createStringArray();
        greaterOrEqual = in.readString();
        lessOrEqual = in.readString();
        greaterThan = in.readString();
        lessThan = in.readString();
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeStringArray(include);
        dest.writeStringArray(exclude);
        dest.writeString(greaterOrEqual);
        dest.writeString(lessOrEqual);
        dest.writeString(greaterThan);
        dest.writeString(lessThan);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static field by its name when it rebuilds instances from a Parcel.
     * newArray only allocates an empty array.
     */
    public static final Creator<ComparableDimension> CREATOR = new Creator<ComparableDimension>() {
        @Override
        public ComparableDimension createFromParcel(android.os.Parcel in) {
            return new ComparableDimension(in);
        }

        @Override
        public ComparableDimension[] newArray(int size) {
            return new ComparableDimension[size];
        }
    };

    public String getGreaterOrEqual() {
        return greaterOrEqual;
    }

    public String getLessOrEqual() {
        return lessOrEqual;
    }

    public String getGreaterThan() {
        return greaterThan;
    }

    public String getLessThan() {
        return lessThan;
    }

    public String[] getInclude() {
        return include;
    }

    public String[] getExclude() {
        return exclude;
    }
}
