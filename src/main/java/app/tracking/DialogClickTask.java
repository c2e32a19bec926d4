/*
 * Replays a stored dialog click. The state holds a listener, a dialog, a boxed int and a join
 * point, which are passed to ClickListener.onClickBody.
 */
package app.tracking;

import android.content.DialogInterface;

public class DialogClickTask extends BaseTask {
    public DialogClickTask(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        DialogHelper.ClickListener.onClickBody((DialogHelper.ClickListener) this.state[0], (DialogInterface) this.state[1], IntBoxer.unbox(this.state[2]), (JoinPoint) this.state[3]);
        return null;
    }
}
