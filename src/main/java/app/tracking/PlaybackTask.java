/*
 * Task that forwards a click to ClickListener.onClickAdvice, unpacking the state array given at
 * construction as listener, view and join point, in that order. The run arguments are ignored, and
 * run returns null.
 */
package app.tracking;

import android.view.View;

public class PlaybackTask extends BaseTask {

    public PlaybackTask(Object[] states) {
        super(states);
    }

    @Override
    public Object run(Object[] args) {

        // The array must hold at least three elements of these exact types, or the indexing or
        // casts fail at run time.
        Object[] states = this.state;

        ClickListener.onClickAdvice(

                (ClickListener)(states[0]),

                (View)(states[1]),

                (JoinPoint)(states[2])
        );

        return null;
    }
}
