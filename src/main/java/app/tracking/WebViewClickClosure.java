/*
 * Deferred call that the click hook runs for a reload click. state holds the ReloadClickListener,
 * the view and the join point at indexes 0 to 2, and run passes them to
 * ReloadClickListener.onReloadClicked.
 */
package app.tracking;

import android.view.View;

import app.sync.ReloadClickListener;

public class WebViewClickClosure extends BaseTask {
    public WebViewClickClosure(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] objArr) {
        Object[] objArr2 = this.state;
        ReloadClickListener.onReloadClicked((ReloadClickListener) objArr2[0], (View) objArr2[1], (JoinPoint) objArr2[2]);
        return null;
    }
}
