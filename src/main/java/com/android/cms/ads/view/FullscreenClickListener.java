/*
 * Handles a tap on the expand-to-fullscreen button of an AdMediaController. onClick packs the
 * listener, the tapped view and a join point record built from a description made at class load,
 * and hands them to the AspectManager's aroundClick in a task object. onClickAdvice carries the
 * reaction: it reports fullscreen on to the controller's listener and swaps in the collapse
 * button.
 */
package com.android.cms.ads.view;

import android.view.View;

import app.tracking.runtime.core.Strings;
import app.tracking.runtime.core.JoinPointFactory;
import app.tracking.runtime.core.JoinPointRecord;
import app.tracking.runtime.core.AspectManager;
import app.tracking.FullscreenClickTask;

/**
 * When video is not full screen, and the user taps on "fullscreen Button",
 * we need to turn it full screen and change fullscreen button.
 */
public class FullscreenClickListener implements View.OnClickListener {

    /**
     * Only path by which the static onClickAdvice reaches the controller.
     */
    final AdMediaController controller;

    /**
     * Assigned once by the static block, before the first onClick can run.
     */
    private static JoinPointRecord.StaticInfo clickJoinPoint = null;

    FullscreenClickListener(AdMediaController controller) {
        this.controller = controller;
    }

    private static void initJoinPoint() {
        JoinPointFactory factory = new JoinPointFactory("", FullscreenClickListener.class);
        clickJoinPoint = factory.makeStaticInfo(Strings.decode(""),
                factory.makeMethodSignature(Strings.decode(""), Strings.decode(""), Strings.decode(""),
                Strings.decode(""), Strings.decode(""), "", Strings.decode("")), 0);
    }

    static {
        initJoinPoint();
    }

    @Override
    public void onClick(View v) {
        // The join point names this listener twice, as executing object and as target, with the
        // view as its argument.
        JoinPointRecord joinPoint = JoinPointFactory.makeJoinPoint(clickJoinPoint, this, this, v);
        // The click is handled through the aspect's around advice
        AspectManager manager = AspectManager.getInstance();
        // Element order matches onClickAdvice's parameter list.
        Object[] args = {this, v, joinPoint};
        manager.aroundClick(new FullscreenClickTask(args).linkClosureAndJoinPoint(69648));
    }

    /**
     * Mirror of the collapse handler with true. The icon call is a no-op once useFullscreenStyle
     * has run.
     */
    public static final void onClickAdvice(FullscreenClickListener listener, View view, JoinPointRecord joinPoint) {
        if(listener.controller.listener != null) {
            listener.controller.listener.onFullscreenChanged(true);
        }
        listener.controller.setFullscreenIcon(true);
    }
}
