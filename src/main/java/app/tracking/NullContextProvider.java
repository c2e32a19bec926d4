/*
 * Default provider for ContextHolder; returning null makes isAvailable false.
 */
package app.tracking;

import android.content.Context;

public final class NullContextProvider implements ContextProvider {


    @Override
    public Context getContext() {
        return null;
    }
}
