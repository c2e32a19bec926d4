/*
 * Unpacks the host, clicked View and JoinPoint from the captured state array and passes them to
 * ClickListenerHost$27.handleClick, returning null.
 */
package app.tracking;

import android.view.View;

public class ClickClosure27 extends BaseTask{

    public ClickClosure27(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objs) {
        Object[] state = (Object[])this.state;
        ClickListenerHost$27.handleClick((ClickListenerHost$27)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
