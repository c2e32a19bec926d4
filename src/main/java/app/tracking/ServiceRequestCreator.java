/*
 * Rebuilds a GetServiceRequest from a parcel in the tagged-field layout. The object header gives
 * the end position, and each field header's id selects which of eleven local values to fill.
 * Fields missing from the parcel keep their defaults of 0, false or null. The values go to the
 * constructor in field-id order.
 */
package app.tracking;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.GetServiceRequest;

public final class ServiceRequestCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) { return new GetServiceRequest[size]; }

    @Override
    public final Object createFromParcel(Parcel source) {
        int parcelableHeader = ParcelReader.beginObjectHeader(source);
        int version = 0;
        int clientVersion = 0;
        IBinder binder = null;
        int extraArg = 0;
        Scope[] scopes = null;
        Bundle arguments = null;
        Account account = null;
        String packageName = null;
        Feature[] apiFeatures = null;
        Feature[] clientFeatures = null;
        boolean hasArgs = false;
        // Fields may arrive in any order; each case reads a value sized by its header, and a
        // repeated id overwrites the earlier value.
        while (source.dataPosition() < parcelableHeader) {
            int fieldHeader = ParcelReader.readFieldHeader(source);
            switch (ParcelReader.getFieldId(fieldHeader)) {
                case 1:
                    version = ParcelReader.readInt(source, fieldHeader);
                    break;
                case 2:
                    extraArg = ParcelReader.readInt(source, fieldHeader);
                    break;
                case 3:
                    clientVersion = ParcelReader.readInt(source, fieldHeader);
                    break;
                case 4:
                    packageName = ParcelReader.readString(source, fieldHeader);
                    break;
                case 5:
                    binder = ParcelReader.readBinder(source, fieldHeader);
                    break;
                case 6:
                    scopes = ParcelReader.readTypedArray(source, fieldHeader, Scope.CREATOR);
                    break;
                case 7:
                    arguments = ParcelReader.readBundle(source, fieldHeader);
                    break;
                case 8:
                    account = ParcelReader.readParcelable(source, fieldHeader, Account.CREATOR);
                    break;
                // No case handles id 9, so a field with that id is skipped like any unknown one.
                case 10:
                    apiFeatures = ParcelReader.readTypedArray(source, fieldHeader, Feature.CREATOR);
                    break;
                case 11:
                    clientFeatures = ParcelReader.readTypedArray(source, fieldHeader, Feature.CREATOR);
                    break;
                case 12:
                    hasArgs = ParcelReader.readBoolean(source, fieldHeader);
                    break;
                default:
                    ParcelReader.skipUnknownField(source, fieldHeader);
                    break;
            }
        }
        // finishHeader runs once the position has reached the end recorded from the header.
        ParcelReader.finishHeader(source, parcelableHeader);
        return new GetServiceRequest(version, extraArg, clientVersion, packageName, binder, scopes, arguments, account, apiFeatures, clientFeatures, hasArgs);
    }
}
