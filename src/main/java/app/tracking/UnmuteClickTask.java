/*
 * Wraps a click advice as a task: run ignores its argument and forwards the three inherited state
 * entries to UnmuteClickListener.onClickAdvice.
 */
package app.tracking;

import android.view.View;

import com.android.cms.ads.view.UnmuteClickListener;

public class UnmuteClickTask extends BaseTask
{

    public UnmuteClickTask(Object aobj[])
    {
        super(aobj);
    }

    @Override
    public Object run(Object aobj[])
    {
        UnmuteClickListener.onClickAdvice((UnmuteClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
