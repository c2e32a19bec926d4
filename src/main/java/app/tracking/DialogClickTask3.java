/*
 * Runs a saved cancel click by unpacking listener, dialog, int and JoinPoint from the state array,
 * in that order, into AlternateCancelClickListener.onCancelClick.
 */
package app.tracking;

import android.content.DialogInterface;

public class DialogClickTask3 extends BaseTask {
    public DialogClickTask3(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] tmp = this.state;
        AlternateCancelClickListener.onCancelClick(((AlternateCancelClickListener) (tmp[0])), ((DialogInterface) (tmp[1])), IntBoxer.unbox(tmp[2]), (JoinPoint)tmp[3]);
        return null;
    }

}
