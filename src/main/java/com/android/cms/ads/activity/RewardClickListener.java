/*
 * Click listener for the rewarded countdown view that routes each click through
 * ClickHookInterceptor instead of acting directly. A JoinPoint.StaticPart is built once when the
 * class loads. onClick wraps that part with this listener and the clicked view into a JoinPoint.
 * It then packs listener, view and join point into a RewardedCloseCommand and passes the result of
 * linkClosureAndJoinPoint to the interceptor. onClickAdvice carries the effect: it sends the
 * reward and then finishes the owning activity.
 */
package com.android.cms.ads.activity;

import android.view.View;

import app.tracking.ClickHookInterceptor;
import sdk.core.common.base.JoinPoint;
import sdk.core.common.base.JoinPointFactory;
import app.tracking.RewardedCloseCommand;
import app.tracking.StringDecoder;

public class RewardClickListener implements View.OnClickListener {
    final RewardedAdActivity activity;

    RewardClickListener(RewardedAdActivity activity) {
        this.activity = activity;
    }

    /**
     * Stays null until the static block below runs initJoinPoint, which happens before any
     * instance exists.
     */
    private static JoinPoint.StaticPart staticPart = null;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        JoinPointFactory factory = new JoinPointFactory("", RewardClickListener.class);
        JoinPoint.StaticPart temp = factory.makeStaticPart(
                StringDecoder.decode(""),
                factory.makeMethodSig(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        "",
                        StringDecoder.decode("")
                ), 0
        );
        staticPart = temp;
    }

    /**
     * The view and join point are accepted but unused; only the listener's activity is touched.
     */
    public static final void onClickAdvice(RewardClickListener listener, View v, JoinPoint joinPoint) {
        listener.activity.sendReward();
        listener.activity.finish();
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = JoinPointFactory.makeJoinPoint(staticPart, this, this, view);
        // 处理插桩切面
        ClickHookInterceptor interceptor = ClickHookInterceptor.getInstance();
        Object[] args = new Object[]{this, view, joinPoint};
        RewardedCloseCommand command = new RewardedCloseCommand(args);
        // The interceptor receives the linked command rather than this listener, so whether
        // onClickAdvice runs depends on the interceptor.
        interceptor.onViewClickHook(command.linkClosureAndJoinPoint(69648));
    }
}
