/*
 * Closure whose run passes its stored state to
 * EraseDataConfirmListener.onConfirmErase__aroundBody.
 */
package app.tracking;

import android.content.DialogInterface;

import app.sync.EraseDataConfirmListener;

public class DialogTaskFour extends Closure {

    public DialogTaskFour(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state holds, in order, the listener, the dialog, a boxed int that IntBoxer.unbox
        // turns back into int, and the join point.
        EraseDataConfirmListener.onConfirmErase__aroundBody(
                (EraseDataConfirmListener) state[0],
                (DialogInterface) state[1],
                IntBoxer.unbox(state[2]),
                (JoinPoint) state[3]
        );
        return null;
    }

}
