package app.tracking;

import android.view.View;

public class ForwardClickClosure extends BaseTask {

    public ForwardClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ForwardClickListener.forwardClickOnClose((ForwardClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
