/*
 * Holds a saved argument array. When run, it passes the first three elements, cast to
 * ViewActionHolderOne, View and JoinPoint, to ViewActionHolderOne.handleClick and returns null,
 * ignoring the arguments of run itself.
 */
package app.tracking;

import android.view.View;

public class ViewActionTaskOne extends BaseTask {
    public ViewActionTaskOne(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ViewActionHolderOne.handleClick((ViewActionHolderOne) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
