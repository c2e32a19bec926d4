package app.tracking;

import android.content.DialogInterface;

import app.sync.UserDataCancelListener;

public class DialogClickTask2 extends Closure {

    public DialogClickTask2(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        UserDataCancelListener.onCancelCollect__aroundBody((UserDataCancelListener) state[0], (DialogInterface) state[1],
                IntBoxer.unbox(state[2]), (JoinPoint) state[3]);
        return null;
    }
}
