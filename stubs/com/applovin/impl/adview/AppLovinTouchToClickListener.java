// Stand-in for AppLovin's SDK (not served by a registry): turns a touch into a click as the click-recognition setting says.
package com.applovin.impl.adview;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import app.tracking.ConfigKey;
import app.tracking.SdkController;

public class AppLovinTouchToClickListener implements View.OnTouchListener {
    private final SdkController sdk;
    private final ConfigKey<Integer> recognitionStateKey;
    private final OnClickListener listener;

    public interface OnClickListener {
        void onClick(View view, PointF point);
    }

    public enum ClickRecognitionState {
        DISABLED,
        ACTION_DOWN
    }

    public AppLovinTouchToClickListener(SdkController sdk, ConfigKey<Integer> recognitionStateKey, Context context, OnClickListener listener) {
        this.sdk = sdk;
        this.recognitionStateKey = recognitionStateKey;
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN
                && sdk.getSetting(recognitionStateKey) == ClickRecognitionState.ACTION_DOWN.ordinal()) {
            listener.onClick(view, new PointF(event.getRawX(), event.getRawY()));
        }
        return true;
    }
}
