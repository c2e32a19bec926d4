/*
 * Replays an alternate-dialog confirm click. run ignores its argument and unpacks the constructor
 * array as listener, dialog, boxed button index and join point into onConfirmClick.
 */
package app.tracking;

import android.content.DialogInterface;

public class AlternateConfirmClickJoin extends BaseTask {
    public AlternateConfirmClickJoin(Object[] r) {
        super(r);
    }


    @Override public Object run(Object[] r) {
        AlternateConfirmClickListener.onConfirmClick((AlternateConfirmClickListener) state[0],(DialogInterface)state[1],IntBoxer.unbox(state[2]),(JoinPoint) state[3]);
        return null;
    }
}
