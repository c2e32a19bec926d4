/*
 * Rebuilds a BitmapTeleporter from a parcel laid out as a header followed by id-tagged fields.
 * createFromParcel reads fields by id until the header's end position, then passes the collected
 * values to the BitmapTeleporter constructor.
 */
package app.tracking;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.common.data.BitmapTeleporter;

/**
 * Parcelable creator used to unparcel BitmapTeleporter instances.
 */
public final class BitmapTeleporterCreator implements Parcelable.Creator<BitmapTeleporter> {

    @Override
    public final BitmapTeleporter[] newArray(int size) {
        return new BitmapTeleporter[size];
    }

    @Override
    public final BitmapTeleporter createFromParcel(Parcel source) {
        // Each local keeps its default of null or 0 when the matching field id is absent from the
        // parcel.
        ParcelFileDescriptor descriptor = null;
        int end = ParcelReader.beginObjectHeader(source);
        int thirdValue = 0;
        int firstValue = 0;
        // Dispatch is by field id, so fields may arrive in any order; the loop stops at the end
        // position taken from the header.
        while (source.dataPosition() < end) {
            int header = ParcelReader.readHeader(source);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    firstValue = ParcelReader.readInt(source, header);
                    break;
                case 2:
                    descriptor = ParcelReader.readParcelable(source, header, ParcelFileDescriptor.CREATOR);
                    break;
                case 3:
                    thirdValue = ParcelReader.readInt(source, header);
                    break;
                default:
                    // Ids other than 1 to 3 are skipped, so extra fields do not stop parsing.
                    ParcelReader.skipUnknownField(source, header);
                    break;
            }
        }
        // Called with the end position once every field has been read.
        ParcelReader.finishObjectHeader(source, end);
        return new BitmapTeleporter(firstValue, descriptor, thirdValue);
    }
}
