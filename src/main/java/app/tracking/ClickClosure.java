/*
 * Runs deferred click handling: run ignores its argument and passes the three stored state entries
 * to AdChoicesClickListener.openLink. The entries must be the listener, the view and the join
 * point, in that order, as onClick builds them.
 */
package app.tracking;

import android.view.View;

public class ClickClosure extends BaseTask {
    public ClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AdChoicesClickListener.openLink((AdChoicesClickListener) state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }

}
