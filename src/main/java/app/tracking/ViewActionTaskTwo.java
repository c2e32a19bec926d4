/*
 * Holds a saved argument array. When run, it passes the first three elements, cast to
 * ViewActionHolderTwo, View and JoinPoint, to ViewActionHolderTwo.handleClick and returns null,
 * ignoring the arguments of run itself.
 */
package app.tracking;

import android.view.View;

public class ViewActionTaskTwo extends BaseTask {
    public ViewActionTaskTwo(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ViewActionHolderTwo.handleClick((ViewActionHolderTwo) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
