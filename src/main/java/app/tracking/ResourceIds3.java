package app.tracking;

import watermelon.studio.melon.hero.idle.arena.gp.R;

/** Resource ids of the cms ad activities and views, taken from the app's generated R. */
public final class ResourceIds3 {
    public static final class style {
        public static final int NoTranslucent = R.style.NoTranslucent;
    }

    public static final class layout {
        public static final int __ads__activity_interstitial = R.layout.__ads__activity_interstitial;
        public static final int __ads__activity_interstitial_revert = R.layout.__ads__activity_interstitial_revert;
        public static final int __ads__activity_landingpage = R.layout.__ads__activity_landingpage;
        public static final int __ads__media_controller = R.layout.__ads__media_controller;
        public static final int __ads__splash_skip_button = R.layout.__ads__splash_skip_button;
        public static final int __ads__splash_volume_button = R.layout.__ads__splash_volume_button;
    }

    public static final class id {
        public static final int bottomViewContainer = R.id.bottomViewContainer;
        public static final int centerPlayContainer = R.id.centerPlayContainer;
        public static final int close_volume = R.id.close_volume;
        public static final int countDownView = R.id.countDownView;
        public static final int frameContainer = R.id.frameContainer;
        public static final int imgViewAudioHasVolume = R.id.imgViewAudioHasVolume;
        public static final int imgViewAudioNoVolume = R.id.imgViewAudioNoVolume;
        public static final int imgViewBack = R.id.imgViewBack;
        public static final int imgViewClose = R.id.imgViewClose;
        public static final int imgViewCollapseFullscreen = R.id.imgViewCollapseFullscreen;
        public static final int imgViewFullscreen = R.id.imgViewFullscreen;
        public static final int imgViewPause = R.id.imgViewPause;
        public static final int imgViewPauseLeftBottom = R.id.imgViewPauseLeftBottom;
        public static final int imgViewPlay = R.id.imgViewPlay;
        public static final int imgViewPlayLeftBottom = R.id.imgViewPlayLeftBottom;
        public static final int open_volume = R.id.open_volume;
        public static final int prograssBar = R.id.prograssBar;
        public static final int skip_container = R.id.skip_container;
        public static final int skip_text = R.id.skip_text;
        public static final int txtViewTimeLeft = R.id.txtViewTimeLeft;
        public static final int txtViewTitle = R.id.txtViewTitle;
    }

    public static final class drawable {
        public static final int __ads__indicator_dot = R.drawable.__ads__indicator_dot;
        public static final int __ads__indicator_dot_outline = R.drawable.__ads__indicator_dot_outline;
        public static final int __ads__splash_ad_label_background = R.drawable.__ads__splash_ad_label_background;
    }

    public static final class LayoutIds {
        public static final int __ads__activity_rewaredvideo = R.layout.__ads__activity_rewaredvideo;
    }

    public static final class ViewIds {
        public static final int countDownView = R.id.countDownView;
        public static final int videoContainer = R.id.videoContainer;
    }

    public static final class Drawables {
        public static final int __ads__ad_label = R.drawable.__ads__ad_label;
    }
}
