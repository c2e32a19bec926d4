/*
 * Posted to the main looper by AdConfigLoader; it notifies AdManager2 of a load for each added id,
 * then of a failure for each removed id.
 */
package app.tracking;

import java.util.ArrayList;

final class ConfigChangePoster implements Runnable
{
    /**
     * Raw lists of Integer ids filled by applyResults, cast back in run.
     */
    final ArrayList addedIds;
    final ArrayList removedIds;
    
    @Override
    public final void run() {
        for (final Integer n : (ArrayList<Integer>)this.addedIds) {
            final AdManager2 manager = AdManager2.companion.getInstance();
            manager.notifyListenerLoaded(n);
        }
        for (final Integer n2 : (ArrayList<Integer>)this.removedIds) {
            final AdManager2 manager2 = AdManager2.companion.getInstance();
            manager2.notifyListenerFailed(n2);
        }
    }
    
    ConfigChangePoster(final ArrayList addedIds, final ArrayList removedIds) {
        this.addedIds = addedIds;
        this.removedIds = removedIds;
    }
}
