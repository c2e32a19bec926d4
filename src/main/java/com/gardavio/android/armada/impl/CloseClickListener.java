package com.gardavio.android.armada.impl;

import android.view.View;

import app.tracking.ClickHookInterceptor;
import app.tracking.CarrierLoadTask;
import lib.core.runtime.support.JoinPoint;
import lib.core.runtime.support.JoinPointFactory;
import app.tracking.StringDecoder;

public final class CloseClickListener implements View.OnClickListener {
    final ArmadaCarrierActivity activity;

    final String source;


    CloseClickListener(ArmadaCarrierActivity activity, String source) {
        this.activity = activity;
        this.source = source;
    }

    // Hands the click to the interceptor aspect as a join point closure.
    @Override
    public final void onClick(View view) {
        JoinPoint clickPoint = JoinPointFactory.makeJoinPoint(joinPoint, this, this, view);
        ClickHookInterceptor interceptor = ClickHookInterceptor.aspectOf();
        Object[] args = {this, view, clickPoint};
        interceptor.onViewClickHook(new CarrierLoadTask(args).linkClosureAndJoinPoint(69648));
    }

    public static final void onClickBody(CloseClickListener listener, View view, JoinPoint clickPoint) {
        ArmadaCarrierActivity.trackClick(listener.activity, listener.source);
        listener.activity.finish();
    }

    private static JoinPoint.StaticPart joinPoint = null;

    static {
        JoinPointFactory joinPointFactory = new JoinPointFactory(StringDecoder.decode(""), CloseClickListener.class);
        joinPoint = joinPointFactory.makeStaticPart(StringDecoder.decode(""), joinPointFactory.makeMethodSig(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), "", StringDecoder.decode("")), 86);
    }
}
