/*
 * Turns a tap on the image splash ad into a call on its ImageSplashAdView, routed through the
 * tracking interceptor instead of being handled in place. One static pointcut is built when the
 * class loads and is shared by every instance. Each click pairs that pointcut with the listener
 * and the view in a JoinPoint, packs the three into an ImageClickTask and hands it to
 * ClickHookInterceptor. handleClick is the static target that gets the same three values and
 * passes the ad's config content to onLoadError.
 */
package com.android.cms.ads.splash;

import android.view.View;

import app.tracking.ClickHookInterceptor;
import app.tracking.ImageClickTask;
import app.tracking.JoinPoint;
import app.tracking.JoinPointFactory;
import app.tracking.StringDecoder;

public class ImageClickListener implements View.OnClickListener {

    final ImageSplashAdView imageSplashAdView;
    private static JoinPoint.StaticPart clickPointcut = null;

    static {
        initPointcut();
    }

    ImageClickListener(ImageSplashAdView imageSplashAdView) {
        this.imageSplashAdView = imageSplashAdView;
    }

    // 为 onClick 生成静态切入点
    private static void initPointcut() {
        JoinPointFactory jointPointerFactory = new JoinPointFactory("", ImageClickListener.class);
        clickPointcut = jointPointerFactory.makeStaticPart(StringDecoder.decode(""),
                jointPointerFactory.makeMethodSignature(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                        StringDecoder.decode(""), StringDecoder.decode(""), "", StringDecoder.decode("")), 0);
    }

    /**
     * Receives the values in the order onClick packs them. onLoadError cancels the countdown while
     * seconds remain and then reports config.content as the clicked URL.
     */
    public static final void handleClick(ImageClickListener listener, View view, JoinPoint joinPoint) {
        listener.imageSplashAdView.onLoadError(listener.imageSplashAdView.data.config.content);
    }

    // 点击交由切面的环绕通知处理，最终调用 handleClick
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = JoinPointFactory.makeJoinPoint(clickPointcut, this, this, v);
        ClickHookInterceptor hook = ClickHookInterceptor.getInstance();
        Object[] args = new Object[]{this, v, joinPoint};
        ImageClickTask clk = new ImageClickTask(args);
        hook.coverClosure(clk.linkClosureAndJoinPoint(69648));
    }
}
