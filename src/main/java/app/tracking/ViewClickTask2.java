package app.tracking;

import android.view.View;

public class ViewClickTask2 extends BaseTask {
    public ViewClickTask2(Object[] objs) {
        super(objs);
    }

    // Passes the captured handler, view and join point on to the click handler.
    @Override
    public Object run(Object[] objects) {
        NegativeClickHandler.handleClick((NegativeClickHandler) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
