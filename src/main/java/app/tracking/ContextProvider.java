/*
 * Source of the Android Context that ContextHolder delegates to.
 */
package app.tracking;

import android.content.Context;

public interface ContextProvider {

    Context getContext();
}
