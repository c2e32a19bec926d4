/*
 * Wraps a click advice as a task: run ignores its argument and forwards the three inherited state
 * entries to VolumeClickListener.handleClick.
 */
package app.tracking;

import android.view.View;

import com.android.cms.ads.splash.VolumeClickListener;

public class VolumeClickTask extends BaseTask
{

    public VolumeClickTask(Object aobj[])
    {
        super(aobj);
    }

    @Override
    public Object run(Object aobj[])
    {
        VolumeClickListener.handleClick((VolumeClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
