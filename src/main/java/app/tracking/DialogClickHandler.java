/*
 * Unpacks a four-entry state array (listener, dialog, boxed int and join point) and passes them in
 * that order to `PositiveClickListener.onPositiveClickBody`, returning null.
 */
package app.tracking;

import android.content.DialogInterface;

public class DialogClickHandler extends BaseTask {
    public DialogClickHandler(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] tempState = this.state;
        PositiveClickListener.onPositiveClickBody((PositiveClickListener) tempState[0], (DialogInterface) tempState[1], IntBoxer.unbox(tempState[2]), (JoinPoint) tempState[3]);
        return null;
    }
}
