/*
 * Handles a tap on the center play button of an AdMediaController. onClick does not call the
 * controller. It builds a join point record from a static description prepared at class load and
 * passes the listener, the view and the record to the AspectManager's aroundClick wrapped in a
 * task. onClickAdvice forwards a play request. The center container and buttons change only
 * through a later setPlayState.
 */
package com.android.cms.ads.view;

import android.view.View;

import app.tracking.runtime.core.Strings;
import app.tracking.runtime.core.JoinPointFactory;
import app.tracking.runtime.core.JoinPointRecord;
import app.tracking.runtime.core.AspectManager;
import app.tracking.ViewUpdateTask2;

/**
 * When player is pause, and the user taps on "Play Button",
 * we need to play it.
 */
public class PlayClickListener implements View.OnClickListener {

    /**
     * Only link between the static onClickAdvice and the controller.
     */
    final AdMediaController controller;

    /**
     * Built once by the static block at class load.
     */
    private static JoinPointRecord.StaticInfo clickJoinPoint = null;

    PlayClickListener(AdMediaController controller) {
        this.controller = controller;
    }

    private static void initJoinPoint() {
        JoinPointFactory factory = new JoinPointFactory("", PlayClickListener.class);
        clickJoinPoint = factory.makeStaticInfo(Strings.decode(""),
                factory.makeMethodSignature(Strings.decode(""), Strings.decode(""), Strings.decode(""),
                Strings.decode(""), Strings.decode(""), "", Strings.decode("")), 0);
    }

    static {
        initJoinPoint();
    }

    @Override
    public void onClick(View v) {
        // This listener is recorded as object and target; the view is the argument.
        JoinPointRecord joinPoint = JoinPointFactory.makeJoinPoint(clickJoinPoint, this, this, v);
        // The click is handled through the aspect's around advice
        AspectManager manager = AspectManager.getInstance();
        // Same order as onClickAdvice expects.
        Object[] args = {this, v, joinPoint};
        manager.aroundClick(new ViewUpdateTask2(args).linkClosureAndJoinPoint(69648));
    }

    /**
     * Silently does nothing when the controller has no listener.
     */
    public static final void onClickAdvice(PlayClickListener listener, View view, JoinPointRecord joinPoint) {
        listener.controller.notifyPlay();
    }
}
