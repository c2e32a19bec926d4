/*
 * Maps a raw integer to its action-type enum constant by calling that enum's forNumber lookup and
 * returning whatever it yields.
 */
package com.fenreto.d;

import app.tracking.sdk.core.Listener;

final class ActionTypeFinder implements Listener.ValueFinder<A.AndroidCustomData.Action.ActionType> {
    public A.AndroidCustomData.Action.ActionType findValueByNumber(int number) {
        return A.AndroidCustomData.Action.ActionType.forNumber(number);
    }
}
