/*
 * Routes each click through ClickHookInterceptor as a closure, for either a NativeBannerAdWrapper
 * or an AdViewBinder, depending on which constructor built the listener. The static block builds
 * the join-point metadata once, when the class loads and before any onClick. Binder clicks are
 * wrapped in a PlaybackTask, and wrapper clicks in a ClickEventTask whose run calls onClickAction.
 */
package app.tracking;

import android.view.View;

final class ClickListener implements View.OnClickListener {
    final NativeBannerAdWrapper adWrapper;
    final AdViewBinder binder;

    /**
     * Each constructor sets exactly one of adWrapper and binder; onClick picks its path by testing
     * binder.
     */
    ClickListener(NativeBannerAdWrapper adWrapper) {
        this.adWrapper = adWrapper;
        this.binder = null;
    }

    ClickListener(AdViewBinder binder) {
        this.adWrapper = null;
        this.binder = binder;
    }

    @Override
    public final void onClick(View view) {
        AspectJoinPoint joinPoint = JoinPointFactory.makeJoinPoint(ClickListener.clickPointcut, this, this, view);
        if (binder != null) {
            // Both tasks get the same argument order of listener, view and join point, which
            // matches the state indices ClickEventTask.run reads.
            ClickHookInterceptor.getInstance().onViewClickHook(new PlaybackTask(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
            return;
        }
        ClickEventTask task = new ClickEventTask(new Object[]{this, view, joinPoint});
        ClickHookInterceptor.getInstance().onViewClickHook(task.linkClosureAndJoinPoint(69648));
    }

    private static AspectJoinPoint.StaticInfo clickPointcut = null;

    static {
        _initJoinPoint();
    }

    /**
     * Reads binder without a null check, so it applies only to instances built with an
     * AdViewBinder.
     */
    static final void onClickAdvice(ClickListener listener, View view, JoinPoint point) {
        listener.binder.handleClick();
    }

    /**
     * The wrapper path records an impression on the ad data and then notifies the wrapper of the
     * click.
     */
    static final void onClickAction(ClickListener listener, View view, AspectJoinPoint joinPoint) {
        NativeBannerAdWrapper.getAdData(listener.adWrapper).onImpression();
        listener.adWrapper.notifyClicked();
    }

    /**
     * Runs from the static block, so clickPointcut is set before any instance's onClick reads it.
     */
    private static void _initJoinPoint() {
         JoinPointFactory getf = new JoinPointFactory(StringDecoder.decode(""), ClickListener.class);
        clickPointcut = getf.createPointcut(StringDecoder.decode(""),
                getf.createSignature(StringDecoder.decode(""), StringDecoder.decode(""),
                        StringDecoder.decode(""), StringDecoder.decode(""),
                        StringDecoder.decode(""), "", StringDecoder.decode("")),
                45);
    }
}
