/*
 * Rebuilds a ResolveAccountResponse from a Parcel by reading a sized block of tagged fields up to
 * its end offset, then builds the response from whatever fields were found.
 */
package app.tracking;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.ResolveAccountResponse;

public final class ResolveAccountResponseCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      // The returned end offset bounds the loop below and is handed back to endHeader to close the
      // block.
      int end = ParcelReader.beginHeader(parcel);
      IBinder binder = (IBinder)null;
      ConnectionResult result = (ConnectionResult)null;
      boolean secondFlag = false;
      boolean firstFlag = false;
      // Fields missing from the parcel keep these defaults; for example, a parcel carrying only
      // fields 1 and 3 yields a null binder and both flags false.
      int version = 0;

      while(parcel.dataPosition() < end) {
         int header = ParcelReader.readHeader(parcel);
         switch(ParcelReader.getFieldId(header)) {
         case 1:
            version = ParcelReader.readInt(parcel, header);
            break;
         case 2:
            binder = ParcelReader.readBinder(parcel, header);
            break;
         case 3:
            result = ParcelReader.readParcelable(parcel, header, ConnectionResult.CREATOR);
            break;
         case 4:
            firstFlag = ParcelReader.readBoolean(parcel, header);
            break;
         case 5:
            secondFlag = ParcelReader.readBoolean(parcel, header);
            break;
         // Unknown field ids are skipped rather than rejected, so extra fields do not stop
         // parsing.
         default:
            ParcelReader.skipField(parcel, header);
         }
      }

      ParcelReader.endHeader(parcel, end);
      return new ResolveAccountResponse(version, binder, result, firstFlag, secondFlag);
   }

   @Override
   public final Object[] newArray(int size) {
      return new ResolveAccountResponse[size];
   }
}
