/*
 * Closure whose run passes its stored state to
 * ToolbarNavigationListener.onNavigateBack__aroundBody.
 */
package app.tracking;

import android.view.View;

import app.sync.ToolbarNavigationListener;

public class ViewClickTask extends Closure {

    public ViewClickTask(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state holds, in order, the listener, the clicked view and the join point.
        ToolbarNavigationListener.onNavigateBack__aroundBody(
                (ToolbarNavigationListener) state[0],
                (View) state[1],
                (JoinPoint) state[2]
        );
        return null;
    }

}
