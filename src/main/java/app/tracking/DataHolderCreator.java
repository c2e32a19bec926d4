/*
 * Rebuilds a DataHolder from a parcel written in the field-tagged format that ParcelReader reads.
 * createFromParcel reads the object header to find where the object ends. It then loops over
 * tagged fields until it reaches that position, keeping the version code, column names, cursor
 * windows, status code and metadata. After the end check it builds the holder and calls its www
 * method before returning it.
 */
package app.tracking;

import android.database.CursorWindow;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.data.DataHolder;

public final class DataHolderCreator
        implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new DataHolder[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // A field absent from the parcel keeps its default: null for the columns, windows and
        // metadata, and 0 for the version and status codes.
        Bundle metadata = null;
        String[] columns = null;
        CursorWindow[] windows = null;
        int versionCode = 0;
        // end is the absolute parcel position where this object's fields stop, and the loop below
        // never reads past it.
        int end = ParcelReader.beginObjectHeader(parcel);
        int statusCode = 0;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readFieldHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                // Unknown field ids are skipped by their header's size, so reading goes on with
                // the next field. The order of the cases does not matter because the switch
                // matches by value.
                default:
                    ParcelReader.skipField(parcel, header);
                    break;
                case 1000:
                    versionCode = ParcelReader.readInt(parcel, header);
                    break;
                case 1:
                    columns = ParcelReader.readStringArray(parcel, header);
                    break;
                case 2:
                    windows = ParcelReader.readTypedArray(parcel, header, CursorWindow.CREATOR);
                    break;
                case 4:
                    metadata = ParcelReader.readBundle(parcel, header);
                    break;
                case 3:
                    statusCode = ParcelReader.readInt(parcel, header);
                    break;
            }
        }
        // Confirms that the loop stopped exactly at end before the holder is built.
        ParcelReader.ensureAtEnd(parcel, end);
        DataHolder holder = new DataHolder(versionCode, columns, windows, statusCode, metadata);
        holder.www();
        return holder;
    }
}
