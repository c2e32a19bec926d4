package com.gardavio.android.armada.impl;

import android.view.View;

import app.tracking.ClickHookInterceptor;
import app.tracking.CarrierClickTask;
import lib.core.runtime.support.JoinPoint;
import lib.core.runtime.support.JoinPointFactory;
import app.tracking.StringDecoder;

public final class EmbeddedCloseClickListener implements View.OnClickListener{
     private static JoinPoint.StaticPart joinPoint = null;

     final ArmadaCarrierActivity activity;

    EmbeddedCloseClickListener(ArmadaCarrierActivity activity) {
        this.activity = activity;
    }

    // Hands the click to the interceptor aspect as a join point closure.
    @Override
    public final   void onClick(View view){
        JoinPoint clickPoint = JoinPointFactory.makeJoinPoint(joinPoint, this, this, view);
        ClickHookInterceptor interceptor = ClickHookInterceptor.aspectOf();
        Object[] args = {this, view, clickPoint};
        interceptor.onViewClickHook(new CarrierClickTask(args).linkClosureAndJoinPoint(69648));
    }

    public static final void onClickBody(EmbeddedCloseClickListener listener, View view, JoinPoint clickPoint) {
        ArmadaCarrierActivity.trackClick(listener.activity, StringDecoder.decode(""));
        listener.activity.finish();
    }


    static {
        JoinPointFactory factory = new JoinPointFactory(StringDecoder.decode("") , EmbeddedCloseClickListener.class);
        joinPoint = factory.makeStaticPart(StringDecoder.decode(""),factory.makeMethodSig(StringDecoder.decode(""),StringDecoder.decode(""),StringDecoder.decode(""),StringDecoder.decode(""),StringDecoder.decode(""),"",StringDecoder.decode("")),98);
    }
}
