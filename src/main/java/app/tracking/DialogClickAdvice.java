package app.tracking;

import android.content.DialogInterface;

public class DialogClickAdvice extends BaseTask {
    public DialogClickAdvice(Object[] state) { super(state); }

    // Runs the negative button's click body with the arguments stored in this closure
    @Override
    public Object run(Object[] state) {
        Object[] closureState = this.state;
        NegativeClickListener.onNegativeClickBody(
            (NegativeClickListener) closureState[0],
            (DialogInterface) closureState[1],
            IntBoxer.unbox(closureState[2]),
            (JoinPoint) closureState[3]);
        return null;
    }
}
