/*
 * Holds a dialog click's captured values so the click body can be replayed later by whoever runs
 * this task; the arguments passed to run are ignored.
 */
package com.unity3d.player;

import android.content.DialogInterface;

import app.tracking.BaseTask;
import app.tracking.IntBoxer;
import app.tracking.hook.runtime.JoinPoint;

public class DialogClickClosure extends BaseTask{

    public DialogClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Casts rely on the array order built in onClick: listener, dialog, boxed button index,
        // join point.
        DialogClickListener.onClickBody((DialogClickListener) state[0], (DialogInterface) state[1], IntBoxer.unbox(state[2]), (JoinPoint) state[3]);
        return null;
    }

}
