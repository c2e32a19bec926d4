/*
 * Wraps a click advice as a task: run ignores its argument and forwards the three inherited state
 * entries to ImageClickListener.handleClick.
 */
package app.tracking;

import android.view.View;

import com.android.cms.ads.splash.ImageClickListener;

public class ImageClickTask extends BaseTask
{

    public ImageClickTask(Object aobj[])
    {
        super(aobj);
    }

    @Override
    public Object run(Object aobj[])
    {
        ImageClickListener.handleClick((ImageClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
