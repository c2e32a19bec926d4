/*
 * Task that replays a captured click. run ignores its argument and reads the stored state, which
 * holds the EmbeddedCloseClickListener, the clicked View and the JoinPoint, passing them in that
 * order to the listener's click body.
 */
package app.tracking;

import android.view.View;

import com.gardavio.android.armada.impl.EmbeddedCloseClickListener;

public class CarrierClickTask extends BaseTask {
    public CarrierClickTask(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        EmbeddedCloseClickListener.onClickBody((EmbeddedCloseClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
