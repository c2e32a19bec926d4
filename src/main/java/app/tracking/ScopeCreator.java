package app.tracking;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;

/**
 * Rebuilds a Scope from an id-tagged parcel: field 1 is read as the version code and field 2 as
 * the scope string. Absent fields keep 0 or null, and unknown ids are skipped.
 */
public final class ScopeCreator implements Parcelable.Creator<Scope> {

    @Override
    public final Scope[] newArray(int size) {
        return new Scope[size];
    }

    @Override
    public final Scope createFromParcel(Parcel in) {
        int parsedVersionCode = 0;
        String parsedScopeUri = null;
        int end = ParcelReader.beginObjectHeader(in);
        // Reads headers until the end position taken from the object header, so fields may come in
        // any order.
        while (in.dataPosition() < end) {
            int fieldId = ParcelReader.readHeader(in);
            switch (ParcelReader.getFieldId(fieldId)) {
                case 1:
                    parsedVersionCode = ParcelReader.readInt(in, fieldId);
                    break;
                case 2:
                    parsedScopeUri = ParcelReader.readString(in, fieldId);
                    break;
                default:
                    // Unrecognised ids are skipped so that their data does not shift the next
                    // read.
                    ParcelReader.skipUnknownField(in, fieldId);
            }
        }
        ParcelReader.finishObjectHeader(in, end);
        return new Scope(parsedVersionCode, parsedScopeUri);
    }
}
