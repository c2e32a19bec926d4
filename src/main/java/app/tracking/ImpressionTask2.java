/*
 * Passes the stored state array, read as listener, view and join point, to
 * DismissClickListener.dismissOnClick and returns null.
 */
package app.tracking;

import android.view.View;

public class ImpressionTask2 extends BaseTask {
    public ImpressionTask2(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DismissClickListener.dismissOnClick((DismissClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
