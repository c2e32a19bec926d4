package app.tracking;

import android.content.Context;

public interface ActivationTokenSource {
   boolean isActivated(Context context);

   String getToken(Context context);
}
