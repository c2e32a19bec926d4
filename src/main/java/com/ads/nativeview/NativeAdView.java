/*
 * Base class for native ad views. The constructor inflates the subclass layout, looks up the
 * title, icon, media, detail, rating and button views, and gives every clickable view one shared
 * ClickListener. setData only stores the config. loadContent later binds it to those views, shows
 * the ad and adds the ad label one second later. The media view holds a video container when a geo
 * value is present, otherwise a sized image, and markDestroyed releases it.
 */
package com.ads.nativeview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.cms.ads.view.ImageAdView;
import com.android.cms.ads.view.MediaView;
import com.android.cms.ads.view.ScoreView;
import com.android.cms.ads.view.ad.AdView;
import com.android.cms.ads.view.ad.VideoAdContainer;

import java.util.List;

import app.tracking.AdConfigData;
import app.tracking.AdsBridge;
import ads.sdk.core.base.R;
import app.tracking.ViewFinder;

public abstract class NativeAdView extends AdView<AdConfigData> {
    protected TextView titleText;
    protected ImageView iconView;
    protected MediaView mediaView;
    protected TextView detailText;
    protected ScoreView ratingView;
    protected Button actionButton;

    public NativeAdView(Context context) {
        super(context);
        initViews();
        bindClickListeners();
    }

    /**
     * Field initializers run right after super(), so this listener exists before the constructor
     * calls bindClickListeners.
     */
    private View.OnClickListener clickListener = new ClickListener(this);

    private void bindClickListeners() {

        List<View> allView = ViewFinder.findClickableViews(this);
        for (int i = 0; i < allView.size(); i++) {
            allView.get(i).setOnClickListener(this.clickListener);
        }
    }


    private void initViews() {

        // getLayoutResId is called from the constructor, before subclass fields are set. mediaView
        // and detailText stay null when the layout lacks them, and later code checks for that.
        LayoutInflater.from(getContext()).inflate(getLayoutResId(), this);
        titleText = (TextView) findViewById(R.id.txtViewTitle);
        iconView = (ImageView) findViewById(R.id.imgViewIcon);
        mediaView = (MediaView) findViewById(R.id.diplayViewContainer);
        detailText = (TextView) findViewById(R.id.txtViewDetail);
        ratingView = (ScoreView) findViewById(R.id.ratingView);
        actionButton = (Button) findViewById(R.id.btnAction);
    }

    private void loadImage(final ImageView imgView, final String url) {
        AdsBridge.getImageLoader().load(imgView, url);
    }

    @Override
    public void setData(AdConfigData data) {
        // Only stores the data; nothing appears until loadContent binds it.
        this.data = data;

    }

    protected abstract int getLayoutResId();

    @Override
    public void markDestroyed() {
        super.markDestroyed();
        if (mediaView != null) {
            mediaView.release();
        }
    }

    protected void bindData() {

        titleText.setText(data.config.title);
        if (detailText != null) {
            detailText.setText(data.config.appKey);
        }
        if (data.config.ratio > 0) {
            ratingView.setVisibility(VISIBLE);
            ratingView.setRating((float) data.config.ratio);

        } else {
            ratingView.setVisibility(GONE);

        }
        loadImage(iconView, data.config.iconUrl);
        actionButton.setText(data.config.content);
        if (mediaView != null) {
            loadMedia(mediaView);
        }
    }

    @Override
    public void loadContent() {
        // Binding must come first, because showAd and the delayed label expect filled views.
        bindData();
        showAd();
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                addAdLabel();
            }
        },1000);

    }

    public void loadMedia(MediaView mediaView) {

        // A non-null geo selects video. Otherwise the image is sized from startDate's errorType
        // and code and loaded from its message.
        if (data.config.geo != null) {
            VideoAdContainer videoContainer = new VideoAdContainer(mediaView.getContext().getApplicationContext());
            videoContainer.setData(data);
            mediaView.setContent(videoContainer);
        } else {
            ImageAdView imageView = new ImageAdView(mediaView.getContext().getApplicationContext());
            imageView.setSize(data.config.startDate.errorType, data.config.startDate.code);
            AdsBridge.getImageLoader().load(imageView, data.config.startDate.message);
            mediaView.setContent(imageView);
        }

    }

}
