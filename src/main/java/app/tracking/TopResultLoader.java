/*
 * Loads one ad for a placement through AdLoader and returns it only when it is a
 * RewardedAdController, logging an info event first when tracing is on.
 */
package app.tracking;

import android.content.Context;

import java.util.List;

public final class TopResultLoader extends AdLoader {
    public TopResultLoader(PlacementParams params) {
        super(params);
        Intrinsics.checkParameterIsNotNull(params, StringDecoder.decode(""));
    }

    public final RewardedAdController scheduleShow(Context context) {
        Intrinsics.checkParameterIsNotNull(context, StringDecoder.decode(""));
        if (AdManager2.traceEnabled) {
            AppLogger.instance.infoEvent(this.getParams(), StringDecoder.decode(""));
        }

        // Asks for one item; an empty list or a first item of another type both yield null.
        List items = super.fetchItems(context, 1);
        BaseAdPresenter first = !items.isEmpty() ? (BaseAdPresenter)items.get(0) : null;
        return first instanceof RewardedAdController ? (RewardedAdController)first : null;
    }
}
