/*
 * Passes the stored state array, read as adapter, view and join point, to
 * ItemListAdapter.handleItemClick and returns null.
 */
package app.tracking;

import android.view.View;

public class RenderTask extends BaseTask {
    public RenderTask(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ItemListAdapter.handleItemClick((ItemListAdapter) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
