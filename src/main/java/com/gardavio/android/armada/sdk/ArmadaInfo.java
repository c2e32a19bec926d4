/*
 * Holds an int type and a String name and carries them between components as a Parcelable.
 * writeToParcel writes type then name, and the Parcel constructor reads them back in the same
 * order. InfoCreator is the CREATOR that Android uses to rebuild single instances and arrays.
 */
package com.gardavio.android.armada.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import app.tracking.Checks;
import app.tracking.ConstructorMarker;
import app.tracking.StringDecoder;

public final class ArmadaInfo implements Parcelable {
    private int type;
    private String name;
    /**
     * Android finds this field through the name CREATOR when unparcelling.
     */
    public static final InfoCreator CREATOR = new InfoCreator(null);

    public final int getType() {
        return this.type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Checks.checkNotNullParameter(dest, StringDecoder.decode(""));
        // The order here must match the reading constructor. Swapping it would make the int and
        // the string be read back wrongly.
        dest.writeInt(this.type);
        dest.writeString(this.name);
    }

    protected ArmadaInfo(Parcel source) {
        Checks.checkNotNullParameter(source, StringDecoder.decode(""));
        this.type = source.readInt();
        this.name = source.readString();
    }

    public ArmadaInfo() {
    }

    /**
     * Copies both fields into a new instance; the name string is shared by reference.
     */
    public final ArmadaInfo copy() {
        ArmadaInfo copy = new ArmadaInfo();
        copy.type = this.type;
        copy.name = this.name;
        return copy;
    }

    public static final class InfoCreator implements Parcelable.Creator {
        private InfoCreator() {
        }

        public InfoCreator(ConstructorMarker marker) {
            this();
        }

        public ArmadaInfo fromParcel(Parcel source) {
            Checks.checkNotNullParameter(source, StringDecoder.decode(""));
            return new ArmadaInfo(source);
        }

        public ArmadaInfo[] createArray(int size) {
            return new ArmadaInfo[size];
        }

        @Override
        public Object[] newArray(int size) {
            // Bridges the raw Parcelable.Creator interface to the typed helpers. The array
            // returned is an ArmadaInfo[].
            return (Object[])this.createArray(size);
        }

        @Override
        public Object createFromParcel(Parcel source) {
            return this.fromParcel(source);
        }
    }
}
