/*
 * Wraps a click advice as a task: run ignores its argument and forwards the three inherited state
 * entries to SkipClickListener.handleClick.
 */
package app.tracking;

import android.view.View;

import com.android.cms.ads.splash.SkipClickListener;

public class SkipClickTask extends BaseTask
{

    public SkipClickTask(Object aobj[])
    {
        super(aobj);
    }

    @Override
    public Object run(Object aobj[])
    {
        SkipClickListener.handleClick((SkipClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
