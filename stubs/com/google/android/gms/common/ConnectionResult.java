// Stand-in for Google Play services' ConnectionResult (the project calls it by the names www/wwa/wwe/wwt, which the served library lacks): a connection's error code and resolution.
package com.google.android.gms.common;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import app.tracking.ParcelReader;

public final class ConnectionResult {
    public static final Parcelable.Creator<ConnectionResult> CREATOR = new Parcelable.Creator<ConnectionResult>() {
        @Override
        public ConnectionResult createFromParcel(Parcel in) {
            int errorCode = 0;
            PendingIntent resolution = null;
            int end = ParcelReader.beginObjectHeader(in);
            while (in.dataPosition() < end) {
                int header = ParcelReader.readHeader(in);
                switch (ParcelReader.getFieldId(header)) {
                    case 2:
                        errorCode = ParcelReader.readInt(in, header);
                        break;
                    case 3:
                        resolution = ParcelReader.readParcelable(in, header, PendingIntent.CREATOR);
                        break;
                    default:
                        ParcelReader.skipUnknownField(in, header);
                }
            }
            ParcelReader.finishObjectHeader(in, end);
            return new ConnectionResult(errorCode, resolution);
        }

        @Override
        public ConnectionResult[] newArray(int size) {
            return new ConnectionResult[size];
        }
    };

    private final int errorCode;
    private final PendingIntent resolution;

    public ConnectionResult(int errorCode, PendingIntent resolution) {
        this.errorCode = errorCode;
        this.resolution = resolution;
    }

    /** Whether the error has a resolution to start. */
    public boolean www() {
        return errorCode != 0 && resolution != null;
    }

    /** Whether the connection succeeded. */
    public boolean wwa() {
        return errorCode == 0;
    }

    /** The resolution to start. */
    public PendingIntent wwe() {
        return resolution;
    }

    /** The error code. */
    public int wwt() {
        return errorCode;
    }
}
