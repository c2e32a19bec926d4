/*
 * Closure whose run passes the listener, view and join point stored in its state array to
 * ClickListener.onClickAction; run ignores its own args and returns null.
 */
package app.tracking;

import android.view.View;

public class ClickEventTask extends BaseTask {

    public ClickEventTask(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        ClickListener.onClickAction((ClickListener) this.state[0], (View) this.state[1], (AspectJoinPoint) this.state[2]);
        return null;
    }
}
