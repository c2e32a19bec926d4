/*
 * Toolbar navigation listener for BaseActivity whose clicks first pass through
 * ClickHookInterceptor. The static block builds one join-point static part when the class loads.
 * Each click wraps the listener, the view and a new join point in a ClickClosure2. The closure's
 * run calls onNavigationClicked, which forwards the click to the activity's
 * navigationClickListener if one is set.
 */
package app.tracking;

import android.view.View;

class NavigationClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final BaseActivity activity;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        JoinPointFactory joinPointFactory = new JoinPointFactory(StringDecoder.decode(""), NavigationClickListener.class);
        onClickStaticPart = joinPointFactory.makeStaticPart(StringDecoder.decode(""), joinPointFactory.makeSignature(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), "", StringDecoder.decode("")), 44);
    }

    NavigationClickListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    // The click goes through the click hook, which then runs onNavigationClicked.
    @Override
    public void onClick(View view) {
        // The array order must match the indexes that ClickClosure2.run reads.
        ClickHookInterceptor.getInstance().onViewClickHook(new ClickClosure2(new Object[]{this, view, JoinPointFactory.makeJoinPoint(onClickStaticPart, this, this, view)}).linkClosureAndJoinPoint(69648));
    }

    static final void onNavigationClicked(NavigationClickListener navigationClickListener, View view, JoinPoint joinPoint) {
        // With no listener set, the click is ignored, whereas up navigation in BaseActivity
        // finishes the activity in that case.
        if (navigationClickListener.activity.navigationClickListener != null) {
            navigationClickListener.activity.navigationClickListener.onClick(view);
        }
    }
}
