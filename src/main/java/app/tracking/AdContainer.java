/*
 * Ad controller that can also be attached to a ViewGroup and notified when shown or hidden.
 */
package app.tracking;

import android.view.ViewGroup;

public interface AdContainer extends AdController {

    void onAdShown();

    void onAdHidden();

    void attachTo(ViewGroup container);
}
