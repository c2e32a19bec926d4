/*
 * Handles a tap on the bottom-bar pause button of an AdMediaController, the same way as the center
 * pause button. onClick builds a join point record from a class-load description and hands the
 * listener, view and record to the AspectManager's aroundClick as a task. onClickAdvice just asks
 * the controller to notify a pause, leaving the icons to setPlayState.
 */
package com.android.cms.ads.view;

import android.view.View;

import app.tracking.runtime.core.Strings;
import app.tracking.runtime.core.JoinPointFactory;
import app.tracking.runtime.core.JoinPointRecord;
import app.tracking.runtime.core.AspectManager;
import app.tracking.ViewBindTask;

public class PauseLeftBottomClickListener implements View.OnClickListener {

    /**
     * Gives the static onClickAdvice its only route to the controller.
     */
    final AdMediaController controller;

    /**
     * Filled in once by the static block below.
     */
    private static JoinPointRecord.StaticInfo clickJoinPoint = null;

    PauseLeftBottomClickListener(AdMediaController controller) {
        this.controller = controller;
    }

    private static void initJoinPoint() {
        JoinPointFactory factory = new JoinPointFactory("", PauseLeftBottomClickListener.class);
        clickJoinPoint = factory.makeStaticInfo(Strings.decode(""),
                factory.makeMethodSignature(Strings.decode(""), Strings.decode(""), Strings.decode(""),
                Strings.decode(""), Strings.decode(""), "", Strings.decode("")), 0);
    }

    static {
        initJoinPoint();
    }

    @Override
    public void onClick(View v) {
        // This listener fills the object and target slots; the tapped view is the argument.
        JoinPointRecord joinPoint = JoinPointFactory.makeJoinPoint(clickJoinPoint, this, this, v);
        // The click is handled through the aspect's around advice
        AspectManager manager = AspectManager.getInstance();
        // Laid out in onClickAdvice's parameter order.
        Object[] args = {this, v, joinPoint};
        manager.aroundClick(new ViewBindTask(args).linkClosureAndJoinPoint(69648));
    }

    /**
     * No icon changes here; notifyPause is skipped when no listener is set.
     */
    public static final void onClickAdvice(PauseLeftBottomClickListener listener, View view, JoinPointRecord joinPoint) {
        listener.controller.notifyPause();
    }
}
