package app.tracking;

import com.google.android.gms.common.api.internal.BasePendingResult;

public abstract interface PendingResultCallback {
    public abstract void onResultReady(BasePendingResult<?> result);
}
