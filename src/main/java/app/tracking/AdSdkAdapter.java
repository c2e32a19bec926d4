package app.tracking;

import android.content.Context;

/**
 * Extends {@link AdController} with showing an ad and setting a reward listener.
 */
public interface AdSdkAdapter extends AdController {

    /**
     * Displays an ad.
     */
    boolean show(Context context);

    /**
     * Sets the reward listener.
     */
    void setListener(RewardListener listener);
}
