package app.tracking;

/** Resource ids that app.tracking and its SDK parts use, taken from the app's generated R. */
public final class R {
    public static final class layout {
        public static final int item_enterskip = watermelon.studio.melon.hero.idle.arena.gp.R.layout.item_enterskip;
        public static final int mediation_debugger_detail_activity = watermelon.studio.melon.hero.idle.arena.gp.R.layout.mediation_debugger_detail_activity;
        public static final int privacy_detail_dialog_layout = watermelon.studio.melon.hero.idle.arena.gp.R.layout.privacy_detail_dialog_layout;
        public static final int privacy_improve_layout = watermelon.studio.melon.hero.idle.arena.gp.R.layout.privacy_improve_layout;
        public static final int privacy_toolbar = watermelon.studio.melon.hero.idle.arena.gp.R.layout.privacy_toolbar;
    }

    public static final class id {
        public static final int av_launch_ad_container = watermelon.studio.melon.hero.idle.arena.gp.R.id.av_launch_ad_container;
        public static final int btn_launch_skip = watermelon.studio.melon.hero.idle.arena.gp.R.id.btn_launch_skip;
        public static final int listView = watermelon.studio.melon.hero.idle.arena.gp.R.id.listView;
        public static final int privacy_detail_negative_btn = watermelon.studio.melon.hero.idle.arena.gp.R.id.privacy_detail_negative_btn;
        public static final int privacy_detail_positive_btn = watermelon.studio.melon.hero.idle.arena.gp.R.id.privacy_detail_positive_btn;
        public static final int privacy_policy_detail_text = watermelon.studio.melon.hero.idle.arena.gp.R.id.privacy_policy_detail_text;
        public static final int rl_ad_container = watermelon.studio.melon.hero.idle.arena.gp.R.id.rl_ad_container;
        public static final int toolbar = watermelon.studio.melon.hero.idle.arena.gp.R.id.toolbar;
        public static final int tv_aut_vanish_container = watermelon.studio.melon.hero.idle.arena.gp.R.id.tv_aut_vanish_container;
        public static final int tv_launch_timer = watermelon.studio.melon.hero.idle.arena.gp.R.id.tv_launch_timer;
    }

    public static final class string {
        public static final int applovin_instructions_dialog_title = watermelon.studio.melon.hero.idle.arena.gp.R.string.applovin_instructions_dialog_title;
        public static final int dpro_account_type = watermelon.studio.melon.hero.idle.arena.gp.R.string.dpro_account_type;
        public static final int hint_privacy_confirm_disable_subscribe_advertisement_msg = watermelon.studio.melon.hero.idle.arena.gp.R.string.hint_privacy_confirm_disable_subscribe_advertisement_msg;
        public static final int hint_privacy_confirm_disable_userdata_collect_msg = watermelon.studio.melon.hero.idle.arena.gp.R.string.hint_privacy_confirm_disable_userdata_collect_msg;
        public static final int hint_privacy_dialog_negative_text = watermelon.studio.melon.hero.idle.arena.gp.R.string.hint_privacy_dialog_negative_text;
        public static final int hint_privacy_dialog_ok_text = watermelon.studio.melon.hero.idle.arena.gp.R.string.hint_privacy_dialog_ok_text;
        public static final int hint_privacy_dialog_positive_text = watermelon.studio.melon.hero.idle.arena.gp.R.string.hint_privacy_dialog_positive_text;
        public static final int optpage_erase_privacy_data_summary = watermelon.studio.melon.hero.idle.arena.gp.R.string.optpage_erase_privacy_data_summary;
        public static final int optpage_help_improve = watermelon.studio.melon.hero.idle.arena.gp.R.string.optpage_help_improve;
        public static final int privacy_policy_url = watermelon.studio.melon.hero.idle.arena.gp.R.string.privacy_policy_url;
        public static final int support_url = watermelon.studio.melon.hero.idle.arena.gp.R.string.support_url;
        public static final int user_agreement_url = watermelon.studio.melon.hero.idle.arena.gp.R.string.user_agreement_url;
    }

    public static final class color {
        public static final int applovin_sdk_checkmarkColor = watermelon.studio.melon.hero.idle.arena.gp.R.color.applovin_sdk_checkmarkColor;
        public static final int applovin_sdk_xmarkColor = watermelon.studio.melon.hero.idle.arena.gp.R.color.applovin_sdk_xmarkColor;
        public static final int colorPrimary = watermelon.studio.melon.hero.idle.arena.gp.R.color.colorPrimary;
        public static final int full_screen_dark_text_color = watermelon.studio.melon.hero.idle.arena.gp.R.color.full_screen_dark_text_color;
        public static final int full_screen_light_text_color = watermelon.studio.melon.hero.idle.arena.gp.R.color.full_screen_light_text_color;
        public static final int full_screen_text_color = watermelon.studio.melon.hero.idle.arena.gp.R.color.full_screen_text_color;
    }

    public static final class drawable {
        public static final int applovin_ic_check_mark = watermelon.studio.melon.hero.idle.arena.gp.R.drawable.applovin_ic_check_mark;
        public static final int applovin_ic_x_mark = watermelon.studio.melon.hero.idle.arena.gp.R.drawable.applovin_ic_x_mark;
        public static final int full_screen_4_cta_bg = watermelon.studio.melon.hero.idle.arena.gp.R.drawable.full_screen_4_cta_bg;
        public static final int full_screen_confirm_bg = watermelon.studio.melon.hero.idle.arena.gp.R.drawable.full_screen_confirm_bg;
        public static final int full_screen_poster_2_cta_bg = watermelon.studio.melon.hero.idle.arena.gp.R.drawable.full_screen_poster_2_cta_bg;
        public static final int material_tag_bg = watermelon.studio.melon.hero.idle.arena.gp.R.drawable.material_tag_bg;
    }

    public static final class style {
        public static final int Theme_Privacy_Detail_Dialog = watermelon.studio.melon.hero.idle.arena.gp.R.style.Theme_Privacy_Detail_Dialog;
    }

    public static final class array {
        public static final int fluyt_activity_list = watermelon.studio.melon.hero.idle.arena.gp.R.array.fluyt_activity_list;
    }

    public static final class styleable {
        public static final int[] MaxHeightScrollView = watermelon.studio.melon.hero.idle.arena.gp.R.styleable.MaxHeightScrollView;
        public static final int MaxHeightScrollView_maxHeight = watermelon.studio.melon.hero.idle.arena.gp.R.styleable.MaxHeightScrollView_maxHeight;
    }

    public static final class LayoutIds {
        public static final int email_chooser_layout = watermelon.studio.melon.hero.idle.arena.gp.R.layout.email_chooser_layout;
        public static final int item_email_layout = watermelon.studio.melon.hero.idle.arena.gp.R.layout.item_email_layout;
        public static final int template_wkbase_enter_skip_native = watermelon.studio.melon.hero.idle.arena.gp.R.layout.template_wkbase_enter_skip_native;
        public static final int wkbase_activity_exit_progress = watermelon.studio.melon.hero.idle.arena.gp.R.layout.wkbase_activity_exit_progress;
    }

    public static final class ViewIds {
        public static final int ad_choice = watermelon.studio.melon.hero.idle.arena.gp.R.id.ad_choice;
        public static final int appName = watermelon.studio.melon.hero.idle.arena.gp.R.id.appName;
        public static final int banner = watermelon.studio.melon.hero.idle.arena.gp.R.id.banner;
        public static final int cta = watermelon.studio.melon.hero.idle.arena.gp.R.id.cta;
        public static final int description = watermelon.studio.melon.hero.idle.arena.gp.R.id.description;
        public static final int fl_container = watermelon.studio.melon.hero.idle.arena.gp.R.id.fl_container;
        public static final int flurry_brand_logo = watermelon.studio.melon.hero.idle.arena.gp.R.id.flurry_brand_logo;
        public static final int icon = watermelon.studio.melon.hero.idle.arena.gp.R.id.icon;
        public static final int opt_out_view = watermelon.studio.melon.hero.idle.arena.gp.R.id.opt_out_view;
        public static final int recycler_view = watermelon.studio.melon.hero.idle.arena.gp.R.id.recycler_view;
        public static final int tag = watermelon.studio.melon.hero.idle.arena.gp.R.id.tag;
        public static final int title = watermelon.studio.melon.hero.idle.arena.gp.R.id.title;
    }

    public static final class StringIds {
        public static final int feedback_error = watermelon.studio.melon.hero.idle.arena.gp.R.string.feedback_error;
        public static final int open_connection = watermelon.studio.melon.hero.idle.arena.gp.R.string.open_connection;
    }

    public static final class DrawableIds {
        public static final int ad_choice = watermelon.studio.melon.hero.idle.arena.gp.R.drawable.ad_choice;
    }
}
