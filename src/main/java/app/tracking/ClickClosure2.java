/*
 * Deferred call that the click hook runs for a navigation click. state holds the listener, the
 * view and the join point at indexes 0 to 2, and run passes them to onNavigationClicked.
 */
package app.tracking;

import android.view.View;

public class ClickClosure2 extends BaseTask {
    public ClickClosure2(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] objArr) {
        Object[] objArr2 = this.state;
        NavigationClickListener.onNavigationClicked((NavigationClickListener) objArr2[0], (View) objArr2[1], (JoinPoint) objArr2[2]);
        return null;
    }
}
