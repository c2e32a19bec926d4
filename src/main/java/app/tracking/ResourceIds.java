package app.tracking;

import watermelon.studio.melon.hero.idle.arena.gp.R;

/** Resource ids of the armada ad views, taken from the app's generated R. */
public final class ResourceIds {
    public static final class color {
        public static final int material_tag_text_color = R.color.material_tag_text_color;
        public static final int white_ad_cta_color = R.color.white_ad_cta_color;
        public static final int white_ad_description_color = R.color.white_ad_description_color;
        public static final int white_ad_text_color = R.color.white_ad_text_color;
    }

    public static final class drawable {
        public static final int material_tag_bg = R.drawable.material_tag_bg;
        public static final int mute_to_unmute = R.drawable.mute_to_unmute;
        public static final int unmute_to_mute = R.drawable.unmute_to_mute;
        public static final int white_material_bg = R.drawable.white_material_bg;
        public static final int white_material_cta_bg = R.drawable.white_material_cta_bg;
    }

    public static final class id {
        public static final int banner = R.id.banner;
        public static final int cta_shimmer = R.id.cta_shimmer;
        public static final int inner_active_banner = R.id.inner_active_banner;
        public static final int keyboard_banner_ad_tag = R.id.keyboard_banner_ad_tag;
    }

    public static final class layout {
        public static final int custom_strip_embedded_material_layout = R.layout.custom_strip_embedded_material_layout;
    }

    public static final class dimen {
        public static final int ad_corner = R.dimen.ad_corner;
    }

    public static final class styleable {
        public static final int[] ArmadaImgView = R.styleable.ArmadaImgView;
        public static final int ArmadaImgView_fluytCornerOnLeftBottom = R.styleable.ArmadaImgView_fluytCornerOnLeftBottom;
        public static final int ArmadaImgView_fluytCornerOnLeftTop = R.styleable.ArmadaImgView_fluytCornerOnLeftTop;
        public static final int ArmadaImgView_fluytCornerOnRightBottom = R.styleable.ArmadaImgView_fluytCornerOnRightBottom;
        public static final int ArmadaImgView_fluytCornerOnRightTop = R.styleable.ArmadaImgView_fluytCornerOnRightTop;
        public static final int ArmadaImgView_fluytCornerRadius = R.styleable.ArmadaImgView_fluytCornerRadius;
    }

    public static final class DimenIds {
        public static final int ad_choice_margin = R.dimen.ad_choice_margin;
        public static final int album_media_padding = R.dimen.album_media_padding;
        public static final int facebook_ad_choice_size = R.dimen.facebook_ad_choice_size;
    }

    public static final class DrawableIds {
        public static final int ad_choice = R.drawable.ad_choice;
    }

    public static final class StyleIds {
        public static final int[] ArmadaMdView = R.styleable.ArmadaMdView;
        public static final int ArmadaMdView_fluytCornerOnLeftBottom = R.styleable.ArmadaMdView_fluytCornerOnLeftBottom;
        public static final int ArmadaMdView_fluytCornerOnLeftTop = R.styleable.ArmadaMdView_fluytCornerOnLeftTop;
        public static final int ArmadaMdView_fluytCornerOnRightBottom = R.styleable.ArmadaMdView_fluytCornerOnRightBottom;
        public static final int ArmadaMdView_fluytCornerOnRightTop = R.styleable.ArmadaMdView_fluytCornerOnRightTop;
        public static final int ArmadaMdView_fluytCornerRadius = R.styleable.ArmadaMdView_fluytCornerRadius;
        public static final int ArmadaMdView_sdkFitType = R.styleable.ArmadaMdView_sdkFitType;
        public static final int ArmadaMdView_sdkMediaStyle = R.styleable.ArmadaMdView_sdkMediaStyle;
    }
}
