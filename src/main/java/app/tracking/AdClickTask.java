/*
 * Runs a click advice as a task: run ignores its argument and passes the first three entries of
 * the inherited state array to AdClickListener.handleClick.
 */
package app.tracking;

import android.view.View;

import com.android.cms.ads.view.ad.AdClickListener;

public class AdClickTask extends BaseTask
{

    public AdClickTask(Object aobj[])
    {
        super(aobj);
    }

    @Override
    public Object run(Object aobj[])
    {
        AdClickListener.handleClick((AdClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
