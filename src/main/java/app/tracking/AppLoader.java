/*
 * Loader for app ads. scheduleShow optionally logs a trace event, then asks the inherited
 * fetchItems for one presenter. It returns null when the list is empty and otherwise casts the
 * first entry to AppAdPresenter.
 */
package app.tracking;

import android.content.Context;

import java.util.List;

public final class AppLoader extends AdLoader {
    public final AppAdPresenter scheduleShow(Context context) {
        AppAdPresenter result;
        Checks.checkParameter(context, StringDecoder.decode(""));
        if (AdManager2.traceEnabled) {
            AppLogger.instance.infoEvent(getParams(), StringDecoder.decode(""));
        }
        List<BaseAdPresenter> items = super.fetchItems(context, 1);
        result = null;
        if (!items.isEmpty()) {
            Object first = items.get(0);
            // A null first entry throws MissingServiceException instead of being returned, so a
            // null result means only that nothing was fetched. An entry of another type fails the
            // cast with ClassCastException.
            if (first == null) {
                throw new MissingServiceException(StringDecoder.decode(""));
            }
            result = (AppAdPresenter) first;
        }
        return result;
    }

    public AppLoader(PlacementParams params) {
        super(params);
        Checks.checkParameter(params, StringDecoder.decode(""));
    }
}
