/*
 * Rebuilds a ClientIdentity from a parcel in the tagged-field layout: field 1 supplies the uid and
 * field 2 the package name, read in any order until the position reaches the end found from the
 * object header.
 */
package app.tracking;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.ClientIdentity;

public final class ClientIdentityCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) { return new ClientIdentity[size]; }

    @Override
    public final Object createFromParcel(Parcel source) {
        String packageName = null;
        int parcelableHeader = ParcelReader.beginObjectHeader(source);
        // uid stays 0 and packageName stays null when the parcel omits field 1 or 2.
        int uid = 0;
        while (source.dataPosition() < parcelableHeader) {
            int fieldHeader = ParcelReader.readFieldHeader(source);
            switch (ParcelReader.getFieldId(fieldHeader)) {
                case 1:
                    uid = ParcelReader.readInt(source, fieldHeader);
                    break;
                case 2:
                    packageName = ParcelReader.readString(source, fieldHeader);
                    break;
                default:
                    ParcelReader.skipUnknownField(source, fieldHeader);
                    break;
            }
        }
        // finishHeader is called only after the loop has left the object's range.
        ParcelReader.finishHeader(source, parcelableHeader);
        return new ClientIdentity(uid, packageName);
    }
}
