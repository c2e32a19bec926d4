/*
 * Supplies a name string derived from the given Context.
 */
package app.tracking;

import android.content.Context;

public interface NameProvider {
    String getName(Context context);
}
