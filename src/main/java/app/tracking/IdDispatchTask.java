/*
 * Runs on the main looper after dispatchIds. For each id in the loaded list and then each in the
 * failed list, in list order, it notifies the AdManager2 singleton that the item loaded or failed.
 */
package app.tracking;

import java.util.ArrayList;
import java.util.Iterator;

final class IdDispatchTask implements Runnable {

    final ArrayList loadedIds;
    final ArrayList failedIds;

    @Override
    public final void run() {
        // Every loaded notification goes out before any failure notification. Each element must be
        // an Integer, or the cast throws.
        Iterator iterator = this.loadedIds.iterator();

        while(iterator.hasNext()) {
            Integer id = (Integer)iterator.next();
            AdManager2 instance = AdManager2.companion.getInstance();
            Preconditions.checkNotNullParameter(id, EncodedStrings.decode(""));
            instance.notifyListenerLoaded(id);
        }

        iterator = this.failedIds.iterator();

        while(iterator.hasNext()) {
            Integer id = (Integer)iterator.next();
            AdManager2 instance = AdManager2.companion.getInstance();
            Preconditions.checkNotNullParameter(id, EncodedStrings.decode(""));
            instance.notifyListenerFailed(id);
        }

    }

    IdDispatchTask(ArrayList loadedIds, ArrayList failedIds) {
        this.loadedIds = loadedIds;
        this.failedIds = failedIds;
    }
}
