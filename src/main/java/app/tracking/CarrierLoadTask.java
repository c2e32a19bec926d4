/*
 * Task that replays a captured click on a CloseClickListener. run ignores its argument and passes
 * the stored listener, View and JoinPoint, in that order, to the listener's click body.
 */
package app.tracking;

import android.view.View;

import com.gardavio.android.armada.impl.CloseClickListener;

public class CarrierLoadTask extends BaseTask {
    public CarrierLoadTask(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CloseClickListener.onClickBody((CloseClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
