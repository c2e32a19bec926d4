/*
 * Rebuilds a Status from an id-tagged parcel: field 1 holds the status code, field 2 the message,
 * field 3 a PendingIntent and field 1000 the version code. Fields that are absent keep 0 or null.
 */
package app.tracking;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

public final class StatusCreator implements Parcelable.Creator<Status> {

    @Override
    public final Status[] newArray(int size) {
        return new Status[size];
    }

    @Override
    public final Status createFromParcel(Parcel in) {
        int parsedVersionCode = 0;
        int parsedStatusCode = 0;
        String parsedStatusMessage = null;
        PendingIntent parsedPendingIntent = null;
        int end = ParcelReader.beginObjectHeader(in);
        // Fields are matched by id, so field 1000 may appear before or after the others.
        while (in.dataPosition() < end) {
            int fieldId = ParcelReader.readHeader(in);
            switch (ParcelReader.getFieldId(fieldId)) {
                case 1:
                    parsedStatusCode = ParcelReader.readInt(in, fieldId);
                    break;
                case 2:
                    parsedStatusMessage = ParcelReader.readString(in, fieldId);
                    break;
                case 3:
                    // The PendingIntent is rebuilt through its own CREATOR.
                    parsedPendingIntent = ParcelReader.readParcelable(in, fieldId, PendingIntent.CREATOR);
                    break;
                case 1000:
                    parsedVersionCode = ParcelReader.readInt(in, fieldId);
                    break;
                default:
                    ParcelReader.skipUnknownField(in, fieldId);
            }
        }
        // Called with the end position once every field has been read.
        ParcelReader.finishObjectHeader(in, end);
        // Version code comes first in the constructor even though it uses the highest field id.
        return new Status(parsedVersionCode, parsedStatusCode, parsedStatusMessage, parsedPendingIntent);
    }

}
