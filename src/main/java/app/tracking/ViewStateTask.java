/*
 * Task whose run ignores its arguments and always returns null. It passes the three captured state
 * values, cast to InterstitialCloseListener, View and JoinPoint, to onClickAdvice.
 */
package app.tracking;

import android.view.View;

import com.ads.nativeview.InterstitialCloseListener;

public class ViewStateTask extends BaseTask {
    public ViewStateTask(Object[] members) {
        super(members);
    }

    @Override
    public Object run(Object[] args) {
        InterstitialCloseListener.onClickAdvice((InterstitialCloseListener) this.state[0], (View) this.state[1], (JoinPoint)this.state[2]);
        return null;
    }
}
