/*
 * Wraps a click advice as a task: run ignores its argument and forwards the listener, view and
 * JoinPoint from the inherited state array to FullscreenClickListener.onClickAdvice.
 */
package app.tracking;

import android.view.View;

import com.android.cms.ads.view.FullscreenClickListener;

public class FullscreenClickTask extends BaseTask
{

    public FullscreenClickTask(Object aobj[])
    {
        super(aobj);
    }

    @Override
    public Object run(Object aobj[])
    {
        FullscreenClickListener.onClickAdvice((FullscreenClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
