package app.tracking;

import android.view.View;

import com.android.cms.ads.view.ad.ViewClickListener;

public class ViewClickTask extends BaseTask
{

    public ViewClickTask(Object aobj[])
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
