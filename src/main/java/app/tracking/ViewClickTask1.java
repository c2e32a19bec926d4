package app.tracking;

import android.view.View;

public class ViewClickTask1 extends BaseTask {

    public ViewClickTask1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PositiveClickHandler.handleClick((PositiveClickHandler) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
