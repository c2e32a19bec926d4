/*
 * Wraps a click advice as a task: run ignores its argument and forwards the three inherited state
 * entries to MuteClickListener.onClickAdvice.
 */
package app.tracking;

import android.view.View;

import com.android.cms.ads.view.MuteClickListener;

public class MuteClickTask extends BaseTask
{

    public MuteClickTask(Object aobj[])
    {
        super(aobj);
    }

    @Override
    public Object run(Object aobj[])
    {
        MuteClickListener.onClickAdvice((MuteClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
