/*
 * Rebuilds a SignInButtonConfig from a Parcel by walking a sized block of tagged fields up to its
 * end offset and passing the values read to the constructor.
 */
package app.tracking;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.SignInButtonConfig;

public final class SignInButtonConfigCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = ParcelReader.beginHeader(parcel);
      Scope[] scopes = null;
      int buttonSize = 0;
      int colorScheme = 0;
      // Absent fields stay at these defaults: zero for the three ints and a null scopes array, not
      // an empty one.
      int version = 0;

      while(parcel.dataPosition() < end) {
         int header = ParcelReader.readHeader(parcel);
         switch(ParcelReader.getFieldId(header)) {
         case 1:
            version = ParcelReader.readInt(parcel, header);
            break;
         case 2:
            buttonSize = ParcelReader.readInt(parcel, header);
            break;
         case 3:
            colorScheme = ParcelReader.readInt(parcel, header);
            break;
         case 4:
            scopes = ParcelReader.readTypedArray(parcel, header, Scope.CREATOR);
            break;
         // Fields with other ids are skipped, so only ids 1 to 4 affect the result.
         default:
            ParcelReader.skipField(parcel, header);
         }
      }

      ParcelReader.endHeader(parcel, end);
      return new SignInButtonConfig(version, buttonSize, colorScheme, scopes);
   }

   @Override
   public final Object[] newArray(int size) {
      return new SignInButtonConfig[size];
   }
}
