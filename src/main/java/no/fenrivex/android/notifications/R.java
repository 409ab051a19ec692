package no.fenrivex.android.notifications;

public final class R {
    private R() {}

    public static final class dimen {
        public static int notification_image_circle_radius = 2131166188;
        public static int notification_new_notifications_margin_top = 2131166193;
        public static int notification_new_notifications_stroke_width = 2131166194;
        public static int notification_thumbnail_height_large = 2131166200;
        public static int notification_thumbnail_width_large = 2131166201;
        public static int notification_tip_indicator_accent_margin = 2131166202;
        public static int notification_tip_indicator_shadow_margin = 2131166203;
        public static int notification_tip_indicator_size = 2131166204;

        private dimen() {}
    }

    public static final class drawable {
        public static int accent_indicator = 2131230919;
        public static int background_container_view_all = 2131230956;
        public static int background_indicator_tips_notification = 2131230957;
        public static int divider_item_notfication = 2131231156;
        public static int ic_chevron_mini_right = 2131231422;
        public static int ic_heart_mini = 2131231503;
        public static int ic_notification_small = 2131231654;
        public static int ic_profile_mini = 2131231684;
        public static int ic_search_mini = 2131231699;
        public static int ic_star_mini = 2131231726;
        public static int ic_tag_mini = 2131231739;
        public static int notification_favourite_icon = 2131231926;
        public static int notification_label_background = 2131231928;
        public static int notification_placeholder = 2131231930;
        public static int saved_search_notification_icon = 2131232168;

        private drawable() {}
    }

    public static final class id {
        public static int accent = 2131361811;
        public static int add_to_favorites = 2131361911;
        public static int app_bar_layout = 2131361962;
        public static int background = 2131361992;
        public static int caption = 2131362141;
        public static int container = 2131362384;
        public static int content = 2131362385;
        public static int footer = 2131362703;
        public static int group_chevron = 2131362789;
        public static int group_icon = 2131362791;
        public static int group_overflow = 2131362792;
        public static int group_parent = 2131362793;
        public static int group_text = 2131362794;
        public static int heading = 2131362809;
        public static int icon = 2131362829;
        public static int image = 2131362839;
        public static int image_overlay = 2131362844;
        public static int indicator = 2131362859;
        public static int label = 2131362924;
        public static int link = 2131362945;
        public static int location = 2131362959;
        public static int logo = 2131362973;
        public static int mark_all_as_read_button = 2131362999;
        public static int mark_all_as_read_button_wrapper = 2131363000;
        public static int nc_pull_to_refresh = 2131363190;
        public static int notification_recycler = 2131363230;
        public static int overflow = 2131363300;
        public static int parent = 2131363312;
        public static int placeholder = 2131363346;
        public static int placeholder_bg = 2131363347;
        public static int price = 2131363366;
        public static int result_layout = 2131363574;
        public static int ribbon = 2131363587;
        public static int rich_body = 2131363589;
        public static int saved_search_status_ribbon = 2131363636;
        public static int sort_button = 2131363785;
        public static int subtitle = 2131363852;
        public static int time = 2131363923;
        public static int title = 2131363931;
        public static int view_all_button = 2131364131;
        public static int view_all_container = 2131364132;

        private id() {}
    }

    public static final class layout {
        public static int indicator_type_notification = 2131558685;
        public static int page_tab_notification = 2131558872;
        public static int row_follow_company_notification = 2131558991;
        public static int row_group_notification = 2131558992;
        public static int row_header_notification = 2131558993;
        public static int row_placeholder_notification = 2131558994;
        public static int row_search_saved_notification = 2131558996;
        public static int row_tips_basic = 2131558999;
        public static int row_unknown = 2131559000;
        public static int search_notification = 2131559020;
        public static int search_notification_no_image = 2131559021;

        private layout() {}
    }

    public static final class plurals {
        public static int finnbox_new_message = 2131886095;
        public static int gcm_finnbox_x_conversations = 2131886096;
        public static int new_hit_saved_search = 2131886109;
        public static int push_notification_new_alert_summary_price_changed = 2131886114;
        public static int push_notification_x_new_price_changes = 2131886115;
        public static int saved_search_title_hits = 2131886128;
        public static int x_new_hits_saved_search = 2131886130;

        private plurals() {}
    }

    public static final class raw {
        public static int finn_jingle = 2131951617;

        private raw() {}
    }

    public static final class string {
        public static int add_to_favorites = 2132017361;
        public static int mark_all_as_read = 2132018707;
        public static int notification_location_employer_title = 2132019151;
        public static int notification_saved_search_recycler_tag = 2132019165;
        public static int notification_setting_failed = 2132019166;
        public static int notification_tab_saved_search_empty_state_button = 2132019167;
        public static int notification_tab_saved_search_empty_state_subtitle = 2132019168;
        public static int notification_tab_saved_search_empty_state_title = 2132019169;
        public static int notification_tab_tips_placeholder_subtitle = 2132019170;
        public static int notification_tab_tips_placeholder_title = 2132019171;
        public static int notification_tips_recycler_tag = 2132019172;
        public static int notificationconfig_following = 2132019173;
        public static int notificationconfig_generic = 2132019174;
        public static int notificationconfig_generic_desc = 2132019175;
        public static int notificationconfig_generic_light = 2132019176;
        public static int notificationconfig_generic_light_desc = 2132019177;
        public static int notificationconfig_generic_sound = 2132019178;
        public static int notificationconfig_generic_sound_desc = 2132019179;
        public static int notificationconfig_generic_vibrate = 2132019180;
        public static int notificationconfig_generic_vibrate_desc = 2132019181;
        public static int notificationconfig_inbox = 2132019182;
        public static int notificationconfig_inbox_desc = 2132019183;
        public static int notificationconfig_other = 2132019184;
        public static int notificationconfig_pricechanged = 2132019185;
        public static int notificationconfig_pricechanged_desc = 2132019186;
        public static int notificationconfig_savedsearch = 2132019187;
        public static int notificationconfig_savedsearch_desc = 2132019188;
        public static int notificationgroup_alertson_specific = 2132019189;
        public static int saved_in_x = 2132019887;
        public static int saved_search_name_placeholder = 2132019899;
        public static int saved_search_title_single_hit = 2132019914;
        public static int saved_search_view_all = 2132019915;
        public static int search_icon_description = 2132019929;
        public static int setting_and_spaced = 2132019966;
        public static int setting_bottom_sheet_read_less = 2132019970;
        public static int setting_close_bracket = 2132019972;
        public static int setting_comma_end_space = 2132019973;
        public static int setting_light = 2132019982;
        public static int setting_notification_alerts_off = 2132019983;
        public static int setting_open_bracket_start_space = 2132019984;
        public static int setting_price_favorites_switch_description = 2132019989;
        public static int setting_sound = 2132019991;
        public static int setting_vibration = 2132019994;
        public static int sort_by_chronology = 2132020077;
        public static int sort_per_day = 2132020078;

        private string() {}
    }

    public static final class style {
        public static int Notifications_ExtendedFAB = 2132083334;
        public static int Notifications_HeaderText = 2132083335;
        public static int Notifications_LocationText = 2132083336;
        public static int Notifications_PriceText = 2132083337;
        public static int Notifications_RibbonText = 2132083338;
        public static int Notifications_SavedSearchLinkText = 2132083339;
        public static int Notifications_TimeReceivedText = 2132083340;
        public static int Notifications_Tip_LinkButton = 2132083341;
        public static int Notifications_Tip_Title = 2132083342;
        public static int Notifications_Tip_TopTitle = 2132083343;
        public static int Notifications_TitleText = 2132083344;
        public static int Notifications_TitleText_Ellipsized = 2132083345;

        private style() {}
    }
}
