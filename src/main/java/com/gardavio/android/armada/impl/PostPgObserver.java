package com.gardavio.android.armada.impl;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.tracking.ConstructorMarker;

public final class PostPgObserver implements LifecycleObserver{

    public static final Companion Companion = new Companion(null);

    private static long maxIdleMs = 2000L;
    private static long pausedIdleMs = 1000L;
    private long createdAt;
    private Lifecycle lifecycle;
    private boolean paused;

    public PostPgObserver(AppCompatActivity activity) {
        Lifecycle lifecycle = activity.getLifecycle();
        this.lifecycle = lifecycle;
        if (lifecycle != null) {
            lifecycle.addObserver(this);
        }
    }

    public final boolean isStale() {
        return (System.currentTimeMillis() - this.createdAt > maxIdleMs) || (paused && System.currentTimeMillis() - this.createdAt > pausedIdleMs);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public final void onActivityCreate() {
        this.createdAt = System.currentTimeMillis();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public final void onActivityPause() {
        paused = true;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void onActivityDestroy() {
        Lifecycle lifecycle = this.lifecycle;
        if (lifecycle != null) {
            lifecycle.removeObserver(this);
        }
        this.lifecycle = null;
    }


    public final static class Companion {

        private Companion() {


        }

        public Companion(ConstructorMarker marker) {
            this();
        }
    }

}
