/*
 * Moves the video container stored by VideoAdView into a black full-screen window and returns it
 * when the activity ends. onCreate detaches the view from its current parent and remembers that
 * parent. It then places the view in a new centered FrameLayout and asks the video view to enter
 * full screen. If no view is stored, the activity finishes at once. onDestroy re-adds the view to
 * the remembered parent and removes its pre-draw listener.
 */
package com.android.cms.ads.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.android.cms.ads.view.ad.VideoAdContainer;
import com.android.cms.ads.view.ad.VideoAdView;

public class FullscreenVideoActivity extends Activity {
    private VideoAdContainer videoView;
    private FrameLayout container;
    private ViewGroup originalParent;

    public static void start(Context context) {
        Intent intent = new Intent(context, FullscreenVideoActivity.class);
        // NEW_TASK allows launching from a non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE); //不显示程序的标题栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); //不显示系统的状态栏

        videoView = VideoAdView.getStoredVideoView();
        if (videoView == null) {
            finish();
            return;
        }

        originalParent = (ViewGroup) videoView.getParent();
        if (null != originalParent) {
            // A view can have only one parent, so it must be detached before it is added to the
            // new container.
            originalParent.removeView(videoView);
        }
        FrameLayout.LayoutParams videoLP = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        videoLP.gravity = Gravity.CENTER;
        container = new FrameLayout(this);
        container.setBackgroundColor(Color.BLACK);
        container.addView(videoView, videoLP);
        videoView.getVideoAdView().setLayoutParams(videoLP);
        setContentView(container, videoLP);

        videoView.getVideoAdView().enterFullscreen(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (container != null) {
            container.removeView(videoView);
        }

        // 恢复原来的布局
        if (originalParent != null) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            // The view goes back with centered wrap-content params, not with the layout params it
            // had before.
            originalParent.addView(videoView, lp);
        }

        // This guard matters when onCreate finished early with no stored view and onDestroy still
        // runs.
        if (videoView != null) {
            videoView.removePreDrawListener();
        }
    }
}
