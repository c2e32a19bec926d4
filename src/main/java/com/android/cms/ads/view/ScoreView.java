package com.android.cms.ads.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/** The star rating of a native ad (out of five). */
public class ScoreView extends RatingBar {

    public ScoreView(Context context) {
        this(context, null);
    }

    public ScoreView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.ratingBarStyleSmall);
        setNumStars(5);
        setIsIndicator(true);
    }
}
