package com.zenvazo;

import android.content.DialogInterface;

import app.tracking.Closure;
import app.tracking.IntBoxer;
import app.tracking.JoinPoint;

public class PositiveClickClosure extends Closure {

    public PositiveClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MainActivity$2.handlePositiveClick((MainActivity$2) state[0], (DialogInterface) state[1], IntBoxer.unbox(state[2]), (JoinPoint) state[3]);
        return null;
    }
}
