package com.oblera.nmp.savedsearches;

public final class R {
    public static final class id {
        public static int bottom_barrier = 2131362043;
        public static int button_delete = 2131362123;
        public static int change_name_button = 2131362183;
        public static int content_bottom = 2131362387;
        public static int content_start = 2131362395;
        public static int content_top = 2131362396;
        public static int delete_group = 2131362442;
        public static int delete_wrapper = 2131362443;
        public static int dialog_update_search = 2131362462;
        public static int dialog_update_search_text = 2131362463;
        public static int divider_1 = 2131362475;
        public static int divider_2 = 2131362476;
        public static int divider_3 = 2131362477;
        public static int email_description = 2131362520;
        public static int email_switch = 2131362522;
        public static int email_title = 2131362523;
        public static int image = 2131362839;
        public static int notification_center_description = 2131363218;
        public static int notification_center_switch = 2131363220;
        public static int notification_center_title = 2131363221;
        public static int notifications = 2131363232;
        public static int push_notifications_description = 2131363419;
        public static int push_notifications_switch = 2131363420;
        public static int push_notifications_title = 2131363421;
        public static int save_search_cancel = 2131363627;
        public static int save_search_finished = 2131363628;
        public static int save_search_save = 2131363629;
        public static int save_search_share = 2131363630;
        public static int savedSearches = 2131363631;
        public static int saved_search_result_layout = 2131363633;
        public static int saved_search_result_view = 2131363634;
        public static int saved_search_section_header_title = 2131363635;
        public static int saved_searches_graph = 2131363637;
        public static int search_title = 2131363665;
        public static int settings_button = 2131363734;
        public static int settings_delete_info = 2131363737;
        public static int settings_delete_title = 2131363738;
        public static int sheet_handle = 2131363751;
        public static int sort_button = 2131363785;
        public static int sort_created_asc = 2131363788;
        public static int sort_created_desc = 2131363789;
        public static int sort_title = 2131363793;
        public static int text_input_layout = 2131363907;
        public static int title = 2131363931;
        public static int top_bar = 2131364048;
        public static int top_barrier = 2131364049;
    }

    public static final class layout {
        public static int dialog_update_search = 2131558598;
        public static int saved_search_bottom_sheet = 2131559004;
        public static int saved_search_header = 2131559005;
        public static int saved_search_rename_dialog = 2131559006;
        public static int saved_search_row = 2131559007;
        public static int saved_search_sort_bottom_sheet = 2131559008;
        public static int saved_searches_view = 2131559009;
    }

    public static final class string {
        public static int delete_search = 2132017900;
        public static int deleted_stored_search_failed = 2132017901;
        public static int dialog_save_search_fail = 2132017906;
        public static int dialog_save_search_success = 2132017907;
        public static int dialog_saved_search_confirm_delete_title = 2132017908;
        public static int dialog_saved_search_confirm_delete_warning = 2132017909;
        public static int dialog_update_or_new_search = 2132017910;
        public static int dialog_update_search_failed = 2132017911;
        public static int dialog_update_search_new = 2132017912;
        public static int dialog_update_search_success = 2132017913;
        public static int my_stored_searches = 2132019079;
        public static int mypage_share_saved_search = 2132019098;
        public static int saved_search_bell_illustration = 2132019888;
        public static int saved_search_change_name = 2132019889;
        public static int saved_search_change_name_error = 2132019890;
        public static int saved_search_delete_info = 2132019891;
        public static int saved_search_delete_title = 2132019892;
        public static int saved_search_email_description = 2132019893;
        public static int saved_search_empty_message_howto = 2132019894;
        public static int saved_search_empty_title = 2132019895;
        public static int saved_search_mail_alerts = 2132019897;
        public static int saved_search_multiple_items_prefix = 2132019898;
        public static int saved_search_no_active_notifications = 2132019900;
        public static int saved_search_notification_center_alerts = 2132019901;
        public static int saved_search_notification_center_description = 2132019902;
        public static int saved_search_notification_center_title = 2132019903;
        public static int saved_search_push_alerts = 2132019904;
        public static int saved_search_push_description = 2132019905;
        public static int saved_search_push_title = 2132019906;
        public static int saved_search_search_hint = 2132019907;
        public static int saved_search_share = 2132019908;
        public static int saved_search_single_item_prefix = 2132019909;
        public static int saved_search_sort = 2132019910;
        public static int saved_search_sort_created_asc = 2132019911;
        public static int saved_search_sort_created_desc = 2132019912;
        public static int saved_search_sort_title = 2132019913;
    }

    public static final class dimen {
        public static int saved_search_bottom_sheet_title_horizontal_margin = 2131166236;
    }

    public static final class navigation {
        public static int saved_searches_graph = 2131820641;
    }
}
