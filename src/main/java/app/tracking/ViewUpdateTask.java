package app.tracking;

import android.view.View;

import com.ads.nativeview.ClickListener;

public class ViewUpdateTask extends BaseTask {

    public ViewUpdateTask(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ClickListener.handleClick((ClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
