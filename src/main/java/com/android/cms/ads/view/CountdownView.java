package com.android.cms.ads.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import app.tracking.CountdownTimer2;

/**
 * The close control of an ad screen: counts the seconds down, then turns into a close button
 * that hands its click to the listener it was set up with.
 */
public class CountdownView extends TextView implements CountdownTimer2.TickListener {
    private final CountdownTimer2 timer = new CountdownTimer2();
    private OnClickListener closeListener;
    private int remaining;
    private boolean running;

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(0x99000000);
        setBackground(background);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setMinWidth(48);
        setMinHeight(48);
        timer.setListener(this);
    }

    /** Sets the seconds to count down (0: closeable at once) and who is told of a close. */
    public void setCountdown(int seconds, OnClickListener listener) {
        timer.cancel();
        running = false;
        closeListener = listener;
        remaining = seconds;
        setOnClickListener(null);
        setClickable(false);
        setText(seconds > 0 ? String.valueOf(seconds) : "");
    }

    public void setup(int seconds, OnClickListener listener) {
        setCountdown(seconds, listener);
    }

    /** Starts, or goes on with, the countdown. */
    public void start() {
        if (running) {
            return;
        }
        running = true;
        timer.setDuration(remaining);
        timer.start();
    }

    public void start(int seconds, OnClickListener listener) {
        setCountdown(seconds, listener);
        start();
    }

    public void startCountdown() {
        start();
    }

    /** Holds the countdown where it stands. */
    public void stop() {
        if (running) {
            running = false;
            timer.cancel();
        }
    }

    public void pauseCountdown() {
        stop();
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    @Override
    public void onTick(int seconds) {
        setText(String.valueOf(seconds));
        remaining = seconds - 1;
    }

    @Override
    public void onFinish() {
        running = false;
        remaining = 0;
        setText("\u00d7");
        setOnClickListener(closeListener);
    }
}
