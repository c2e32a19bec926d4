package com.flurry.android.ads.sdk;

public final class R {
    private R() {
    }

    public static final class anim {
        private anim() {
        }

        public static final int tile_ad_slide_in_anim = 2130772008;
        public static final int tile_ad_slide_out_anim = 2130772009;
    }

    public static final class integer {
        private integer() {
        }

        public static final int tile_ad_activity_animation_time = 2131361816;
    }
}
