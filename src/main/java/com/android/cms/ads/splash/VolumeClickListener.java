/*
 * Toggles sound for a video splash ad when its volume button is tapped. The click is routed
 * through ClickHookInterceptor using a pointcut built once in the static initializer and shared by
 * every instance. The static handleClick then flips VideoSplashAdView.volumeOn, the player's
 * volume and which of the two icons is visible, keeping the three in step.
 */
package com.android.cms.ads.splash;

import android.view.View;
import android.widget.ImageView;

import app.tracking.ClickHookInterceptor;
import app.tracking.JoinPoint;
import app.tracking.JoinPointFactory;
import app.tracking.StringDecoder;
import app.tracking.VolumeClickTask;

public class VolumeClickListener implements View.OnClickListener {

    final VideoSplashAdView videoSplashAdView;
    /**
     * Both icons come from the container inflated by addVolumeButton, and each click makes exactly
     * one of them visible.
     */
    final ImageView openVolumeView;
    final ImageView closeVolumeView;
    private  static  JoinPoint.StaticPart clickPointcut = null;

    static {
        initPointcut();
    }

    VolumeClickListener(VideoSplashAdView videoSplashAdView, ImageView openVolumeView, ImageView closeVolumeView) {
        this.videoSplashAdView = videoSplashAdView;
        this.openVolumeView = openVolumeView;
        this.closeVolumeView = closeVolumeView;
    }

    // 为 onClick 生成静态切入点
    private static void initPointcut() {
        JoinPointFactory jointPointerFactory = new JoinPointFactory("", VolumeClickListener.class);
        clickPointcut = jointPointerFactory.makeStaticPart(StringDecoder.decode(""),
                jointPointerFactory.makeMethodSignature(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                        StringDecoder.decode(""), StringDecoder.decode(""), "", StringDecoder.decode("")), 0);
    }

    public static final void handleClick(VolumeClickListener listener, View view, JoinPoint joinPoint) {
        // Traced from the initial false: the first click shows the close icon, enables volume and
        // sets true, and the second shows the open icon, mutes and sets false.
        if (listener.videoSplashAdView.volumeOn) {
            listener.openVolumeView.setVisibility(View.VISIBLE);
            listener.closeVolumeView.setVisibility(View.GONE);
            listener.videoSplashAdView.videoAdView.setVolumeEnable(false);
            listener.videoSplashAdView.volumeOn = false;
        } else {
            listener.closeVolumeView.setVisibility(View.VISIBLE);
            listener.openVolumeView.setVisibility(View.GONE);
            listener.videoSplashAdView.videoAdView.setVolumeEnable(true);
            listener.videoSplashAdView.volumeOn = true;
        }
    }

    // 点击交由切面的环绕通知处理，最终调用 handleClick
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = JoinPointFactory.makeJoinPoint(clickPointcut, this, this, v);
        ClickHookInterceptor hook = ClickHookInterceptor.getInstance();
        Object[] args = new Object[]{this, v, joinPoint};
        VolumeClickTask clk = new VolumeClickTask(args);
        hook.coverClosure(clk.linkClosureAndJoinPoint(69648));
    }
}
