/*
 * Holds a saved argument array. When run, it passes the first three elements, cast to the
 * ControlClickListener, View and JoinPoint, to VideoAdController.ControlClickListener.handleClick
 * and returns null, ignoring the arguments of run itself.
 */
package app.tracking;

import android.view.View;

public class ViewActionTaskThree extends BaseTask {
    public ViewActionTaskThree(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        VideoAdController.ControlClickListener.handleClick((VideoAdController.ControlClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
