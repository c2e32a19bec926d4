/*
 * Contract for a view wrapper that exposes its View, reports whether it is enabled, and can be
 * shown and released.
 */
package app.tracking;

import android.view.View;

public interface AdViewHolder2 {
    View getView();

    boolean isEnabled();

    void release();

    void show();
}
