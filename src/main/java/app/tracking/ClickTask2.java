/*
 * Unpacks the stored state array as listener, view and join point, passes them to
 * ItemClickListener.handleClick and returns null.
 */
package app.tracking;

import android.view.View;

public class ClickTask2 extends BaseTask {
    public ClickTask2(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ItemClickListener.handleClick((ItemClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
