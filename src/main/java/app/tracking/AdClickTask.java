package app.tracking;

import android.view.View;

import com.android.cms.ads.view.ad.AdView;

public class AdClickTask extends BaseTask
{

    public AdClickTask(Object aobj[])
    {
        super(aobj);
    }

    @Override
    public Object run(Object aobj[])
    {
        AdView.AdClickListener.handleClick((AdView.AdClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
