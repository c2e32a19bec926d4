/*
 * Handles a tap on the no-volume button of an AdMediaController. onClick does not change anything
 * directly. It builds a join point record from a description created at class load and sends it,
 * with the listener and view, to the AspectManager's aroundClick through a task object.
 * onClickAdvice reports the volume as on, then shows the has-volume button, whose click listener
 * mutes again.
 */
package com.android.cms.ads.view;

import android.view.View;

import app.tracking.runtime.core.Strings;
import app.tracking.runtime.core.JoinPointFactory;
import app.tracking.runtime.core.JoinPointRecord;
import app.tracking.runtime.core.AspectManager;
import app.tracking.UnmuteClickTask;

/**
 * When video is mute, and the user taps on "Unmute Button",
 * we need to unmute it and change mute button.
 */
public class UnmuteClickListener implements View.OnClickListener {

    /**
     * The static onClickAdvice reaches the controller only through this field.
     */
    final AdMediaController controller;
    /**
     * Prepared once by the static block at class load.
     */
    private static JoinPointRecord.StaticInfo clickJoinPoint = null;

    UnmuteClickListener(AdMediaController controller) {
        this.controller = controller;
    }

    private static void initJoinPoint() {
        JoinPointFactory factory = new JoinPointFactory("", UnmuteClickListener.class);
        clickJoinPoint = factory.makeStaticInfo(Strings.decode(""),
                factory.makeMethodSignature(Strings.decode(""), Strings.decode(""), Strings.decode(""),
                Strings.decode(""), Strings.decode(""), "", Strings.decode("")), 0);
    }

    static {
        initJoinPoint();
    }

    @Override
    public void onClick(View v) {
        // Records this listener as object and target, with the view as the argument.
        JoinPointRecord joinPoint = JoinPointFactory.makeJoinPoint(clickJoinPoint, this, this, v);
        // The click is handled through the aspect's around advice
        AspectManager manager = AspectManager.getInstance();
        // Listener, view, join point, the order onClickAdvice declares.
        Object[] args = {this, v, joinPoint};
        manager.aroundClick(new UnmuteClickTask(args).linkClosureAndJoinPoint(69648));
    }

    /**
     * Notifies first, then setVolumeIcon(true) hides this button, so the next tap reaches
     * MuteClickListener.
     */
    public static final void onClickAdvice(UnmuteClickListener linstener, View view, JoinPointRecord joinPoint) {
        if(linstener.controller.listener != null) {
            linstener.controller.listener.onVolumeChanged(true);
        }
        linstener.controller.setVolumeIcon(true);
    }

}
