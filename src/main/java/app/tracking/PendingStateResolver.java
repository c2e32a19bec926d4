/*
 * Applies a batch of results to pending cache records held in a shared map. It changes each
 * matched record's type in place and collects one status per key.
 */
package app.tracking;

import java.util.ArrayList;
import java.util.HashMap;

class PendingStateResolver {
    private static final String logTag = StringDecoder.decode("");
    /**
     * Held by reference, so the type changes made here are seen by whoever owns the map.
     */
    private final HashMap<String, CacheRecord2> pendingStates;

    PendingStateResolver(HashMap<String, CacheRecord2> pendingStates) {
        this.pendingStates = pendingStates;
    }

    /**
     * The message of each ErrorInfo is the map key, and only records of type 2 or 4 change. Code 1
     * sets type 0 with status 2. Code 0 moves type 2 to 3 or type 4 to 5, with status 3. A
     * repeated key acts only once, because the record's new type fails the later check.
     */
    HashMap<String, TagStatus> resolveStates(ArrayList<ErrorInfo> errorInfos) {
        final HashMap<String, TagStatus> resolvedStates = new HashMap<>();

        for(ErrorInfo errorInfo : errorInfos) {
            final String key = errorInfo.message;

            final CacheRecord2 target = pendingStates.get(key);
            if (target == null) {
                Logger8.logWarn(logTag, StringDecoder.decode(""), key);
                continue;
            }

            if (target.type != 2 && target.type != 4) {
                Logger8.logWarn(logTag, StringDecoder.decode(""), key, target.type);
                continue;
            }

            switch (errorInfo.code) {
                case 1:
                    target.type = 0;
                    resolvedStates.put(key, new TagStatus(target, 2));
                    break;
                case 0:
                    if(target.type == 2) {
                        target.type = 3;
                    } else {
                        target.type = 5;
                    }
                    resolvedStates.put(key, new TagStatus(target, 3));
                    break;
                default:
                    break;
            }
        }

        return resolvedStates;
    }
}
