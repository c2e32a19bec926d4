/*
 * Task that ignores its run arguments and passes its three stored state entries, cast to listener,
 * view and join point, to BackClickListener.onBackClicked, returning null.
 */
package app.tracking;

import android.view.View;

import app.sync.BackClickListener;

public class ClickTask extends BaseTask {

    public ClickTask(Object[] state) { super(state); }

    @Override
    public Object run(Object[] args) {
        BackClickListener.onBackClicked((BackClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
