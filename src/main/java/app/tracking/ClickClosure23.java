/*
 * Unpacks the host, clicked View and JoinPoint from the captured state array and passes them to
 * ClickListenerHost$23.handleClick, returning null.
 */
package app.tracking;

import android.view.View;

public class ClickClosure23 extends BaseTask{

    public ClickClosure23(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objs) {
        Object[] state = (Object[])this.state;
        ClickListenerHost$23.handleClick((ClickListenerHost$23)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
