/*
 * Replays a main-dialog cancel click. run ignores its argument and unpacks the constructor array
 * as listener, dialog, boxed button index and join point into onCancelClick.
 */
package app.tracking;

import android.content.DialogInterface;

public class CancelClickJoin extends BaseTask {
    public CancelClickJoin(Object[] r) {
        super(r);
    }


    @Override public Object run(Object[] r) {
        CancelClickListener.onCancelClick((CancelClickListener) state[0],(DialogInterface)state[1],IntBoxer.unbox(state[2]),(JoinPoint) state[3]);
        return null;
    }
}
