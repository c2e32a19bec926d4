/*
 * Holds integer resource constants in nested classes. Color and drawable ids and the styleable
 * attribute arrays are fixed literal values, while one layout id and two view ids copy fields of
 * the application's R class. Each constant named after an array, such as ArmadaViewCompat_adTag,
 * is a position inside that array. Each must stay below the array's length and still point at the
 * intended entry whenever the array is edited.
 */
package app.tracking;

public final class Resources2 {

    /**
     * These literals are not linked to any generated R field, so changing the resources does not
     * update them.
     */
    public static final class Color2 {

        public static final int white_ad_text_color = 2131099934;
        public static final int white_ad_description_color = 2131099933;
        public static final int white_ad_cta_color = 2131099932;
        public static final int transparent_ad_text_color = 2131099928;
        public static final int transparent_ad_description_color = 2131099927;
        public static final int transparent_ad_cta_color = 2131099926;
        public static final int button_color_h = 2131099705;
        public static final int button_color = 2131099704;
        public static final int material_tag_text_color = 2131099837;
        public static final int dialog_style_large_color_primary = 2131099795;
        public static final int native_interstitial_ad_bg = 2131099890;
        public static final int feeds_strip_v2_ad_description_text_color = 2131099806;
        public static final int feeds_strip_v2_ad_shadow_color = 2131099807;
        public static final int feeds_strip_ad_cta_color = 2131099805;
        public static final int ad_title_color = 2131099679;
        public static final int ad_description_color = 2131099678;
        public static final int ad_action_color = 2131099677;
    }

    /**
     * Same as Color2: literal ids that resource changes do not update.
     */
    public static final class Drawable2 {

        public static final int feed_strip_label_background = 2131230927;
        public static final int blue_pill_cta_bg = 2131230870;
        public static final int white_material_cta_bg = 2131230997;
        public static final int white_material_bg = 2131230996;
        public static final int transparent_material_cta_bg = 2131230994;
        public static final int transparent_material_bg = 2131230993;
        public static final int material_tag_bg = 2131230949;

    }

    public static final class Styleable {

        /**
         * Five entries, so its index constants run from 0 to 4.
         */
        public static final int[] ArmadaImgViewCompat = new int[]{
                2130968885,
                2130968886,
                2130968887,
                2130968888,
                2130968889
        };

        /**
         * Seven entries; positions 1 to 5 hold the same five values as ArmadaImgViewCompat,
         * shifted one place right, with other values at 0 and 6.
         */
        public static final int[] ArmadaMdViewCompat = new int[]{
                2130968883,
                2130968885,
                2130968886,
                2130968887,
                2130968888,
                2130968889,
                2130969023
        };

        /**
         * Twelve entries, indexed 0 to 11 by the ArmadaViewCompat_ constants below.
         */
        public static final int[] ArmadaViewCompat = new int[]{
                2130968611,
                2130968612,
                2130968613,
                2130968614,
                2130968615,
                2130968616,
                2130968617,
                2130968618,
                2130968619,
                2130968620,
                2130968810,
                2130968811
        };

        /**
         * Position 0 of ArmadaMdViewCompat, the entry that ArmadaImgViewCompat lacks.
         */
        public static final int ArmadaMdViewCompat_fitType = 0;
        /**
         * Index 4 is the last of the five ArmadaImgViewCompat entries. The same value sits at
         * index 5 in ArmadaMdViewCompat, which is why ArmadaMdViewCompat_fluytCornerRadius is 5
         * and each corner index there is one higher.
         */
        public static final int ArmadaImgViewCompat_fluytCornerRadius = 4;
        public static final int ArmadaImgViewCompat_fluytCornerOnRightTop = 3;
        public static final int ArmadaImgViewCompat_fluytCornerOnRightBottom = 2;
        public static final int ArmadaImgViewCompat_fluytCornerOnLeftTop = 1;
        public static final int ArmadaImgViewCompat_fluytCornerOnLeftBottom = 0;
        public static final int ArmadaViewCompat_adTagTextColor = 7;
        public static final int ArmadaViewCompat_adTag = 6;
        public static final int ArmadaViewCompat_adIconBackground = 5;
        public static final int ArmadaViewCompat_adDescriptionTextColor = 4;
        public static final int ArmadaViewCompat_adCtaTextColor = 3;
        public static final int ArmadaViewCompat_adCtaBackground = 2;
        public static final int ArmadaViewCompat_adContentPadding = 1;
        public static final int ArmadaViewCompat_adBackground = 0;
        public static final int ArmadaViewCompat_ctaShimmer = 11;
        public static final int ArmadaViewCompat_ctaElevation = 10;
        public static final int ArmadaViewCompat_adTitleTextColor = 9;
        public static final int ArmadaViewCompat_adTitleBarBackground = 8;
        /**
         * Index 6, the last ArmadaMdViewCompat entry, which has no counterpart in
         * ArmadaImgViewCompat.
         */
        public static final int ArmadaMdViewCompat_mediaStyle = 6;
        public static final int ArmadaMdViewCompat_fluytCornerRadius = 5;
        public static final int ArmadaMdViewCompat_fluytCornerOnRightTop = 4;
        public static final int ArmadaMdViewCompat_fluytCornerOnRightBottom = 3;
        public static final int ArmadaMdViewCompat_fluytCornerOnLeftTop = 2;
        public static final int ArmadaMdViewCompat_fluytCornerOnLeftBottom = 1;
    }

    /**
     * Copies the field from the application's R class instead of holding a literal.
     */
    public static final class layout {
        public static final int webcomponent_base_activity_layout = watermelon.studio.melon.hero.idle.arena.gp.R.layout.webcomponent_base_activity_layout;
    }

    /**
     * Two view ids, also copied from the application's R class.
     */
    public static final class id {
        public static final int base_toolbar = watermelon.studio.melon.hero.idle.arena.gp.R.id.base_toolbar;
        public static final int base_container = watermelon.studio.melon.hero.idle.arena.gp.R.id.base_container;
    }
}
