/*
 * Wraps a view click advice as a task: run ignores its argument and passes the listener, view and
 * JoinPoint held in the inherited state array to ViewClickListener.handleClick.
 */
package sdk.ads.core.support;

import android.view.View;

import app.tracking.BaseTask;

import com.android.cms.ads.view.ad.ViewClickListener;

public class ClickClosure extends BaseTask
{

    public ClickClosure(Object aobj[])
    {
        super(aobj);
    }

    @Override
    public Object run(Object aobj[])
    {
        ViewClickListener.handleClick((ViewClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
