/*
 * Rebuilds a zzb from a parcel in the tagged-field layout: the object header gives the position
 * where the object ends, and each field header's id picks the value to fill. Id 1 fills the bundle
 * and id 2 fills the Feature array; either stays null when absent.
 */
package app.tracking;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.zzb;

public final class BundleFeatureCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) { return new zzb[size]; }

    @Override
    public final Object createFromParcel(Parcel source) {
        Bundle bundle = null;
        int parcelableHeader = ParcelReader.beginObjectHeader(source);
        Feature[] featureArr = null;
        // The value from beginObjectHeader is used as the end position, so the loop stops once the
        // reader leaves this object.
        while (source.dataPosition() < parcelableHeader) {
            int fieldHeader = ParcelReader.readFieldHeader(source);
            switch (ParcelReader.getFieldId(fieldHeader)) {
                case 1:
                    bundle = ParcelReader.readBundle(source, fieldHeader);
                    break;
                case 2:
                    featureArr = ParcelReader.readTypedArray(source, fieldHeader, Feature.CREATOR);
                    break;
                default:
                    // Ids other than 1 and 2 are skipped by their encoded size, so they do not
                    // stop the loop.
                    ParcelReader.skipUnknownField(source, fieldHeader);
                    break;
            }
        }
        ParcelReader.finishHeader(source, parcelableHeader);
        return new zzb(bundle, featureArr);
    }
}
