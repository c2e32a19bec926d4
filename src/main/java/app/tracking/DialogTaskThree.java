/*
 * Closure whose run passes its stored state to
 * AdsDisableConfirmListener.onConfirmDisable__aroundBody.
 */
package app.tracking;

import android.content.DialogInterface;

import app.sync.AdsDisableConfirmListener;

public class DialogTaskThree extends Closure {

    public DialogTaskThree(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state holds, in order, the listener, the dialog, a boxed int that IntBoxer.unbox
        // turns back into int, and the join point.
        AdsDisableConfirmListener.onConfirmDisable__aroundBody(
                (AdsDisableConfirmListener) state[0],
                (DialogInterface) state[1],
                IntBoxer.unbox(state[2]),
                (JoinPoint) state[3]
        );
        return null;
    }

}
