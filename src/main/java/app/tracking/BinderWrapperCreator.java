/*
 * Rebuilds BinderWrapper objects from a Parcel and allocates typed arrays of them, as the
 * Parcelable.Creator contract requires.
 */
package app.tracking;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.BinderWrapper;

public final class BinderWrapperCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      return new BinderWrapper(parcel, null);
   }

   @Override
   public final Object[] newArray(int size) {
      return new BinderWrapper[size];
   }
}
