package com.gardavio.android.armada.impl;

import android.view.View;

import app.tracking.ClickHookInterceptor;
import lib.core.runtime.support.JoinPoint;
import lib.core.runtime.support.JoinPointFactory;
import app.tracking.StringDecoder;
import app.tracking.CarrierActivityTask;

public final class TagClickListener implements View.OnClickListener{

    final ArmadaCarrierActivity activity;

    final String source;

    TagClickListener(ArmadaCarrierActivity activity, String source) {
        this.activity = activity;
        this.source = source;
    }

    // Hands the click to the interceptor aspect as a join point closure.
    @Override
    public final void onClick(View v) {
        JoinPoint clickPoint = JoinPointFactory.makeJoinPoint(joinPoint, this, this, v);
        ClickHookInterceptor interceptor = ClickHookInterceptor.aspectOf();
        Object[] args = {this, v, clickPoint};
        interceptor.onViewClickHook(new CarrierActivityTask(args).linkClosureAndJoinPoint(69648));
    }

    public static final void onClickBody(TagClickListener listener, View view, JoinPoint clickPoint) {
        ArmadaCarrierActivity.trackClick(listener.activity, listener.source);
        listener.activity.finish();
    }

    private static JoinPoint.StaticPart joinPoint = null;

    static {
        JoinPointFactory joinPointFactory = new JoinPointFactory(StringDecoder.decode(""), TagClickListener.class);
        joinPoint = joinPointFactory.makeStaticPart(StringDecoder.decode(""), joinPointFactory.makeMethodSig(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), "", StringDecoder.decode("")), 82);
    }
}
