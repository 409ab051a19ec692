package com.oblera.nmp.foundation.search;

public final class R {
    public static final class dimen {
        public static int search_filter_overlay_padding = 0x7f070423;
    }

    public static final class drawable {
        public static int feedback_prompt_background = 0x7f080228;
        public static int foundation_feedback_prompt_background = 0x7f080245;
        public static int foundation_ic_end_of_search_feed_fiks_ferdig = 0x7f080246;
        public static int foundation_ic_feedback_prompt_dislike = 0x7f080247;
        public static int foundation_ic_illustration_cars = 0x7f080248;
        public static int foundation_ic_info = 0x7f080249;
        public static int foundation_ic_map_layers = 0x7f08024a;
        public static int foundation_ic_navigation = 0x7f08024b;
        public static int foundation_up_to_date_checkmark = 0x7f08024c;
        public static int foundation_up_to_date_divider = 0x7f08024d;
        public static int ic_feedback_prompt = 0x7f0802f9;
        public static int ic_feedback_prompt_dislike = 0x7f0802fa;
        public static int ic_feedback_prompt_like = 0x7f0802fb;
        public static int ic_info = 0x7f080319;
    }

    public static final class id {
        public static int checkmark = 0x7f0a018a;
        public static int compose_buttons_bottom = 0x7f0a023b;
        public static int compose_buttons_top = 0x7f0a023c;
        public static int compose_view = 0x7f0a023e;
        public static int container = 0x7f0a0250;
        public static int feature_feedback_button = 0x7f0a0348;
        public static int feature_feedback_prompt_container = 0x7f0a0349;
        public static int feature_feedback_prompt_title = 0x7f0a034a;
        public static int feature_feedback_thanks_container = 0x7f0a034b;
        public static int feature_feedback_thanks_message = 0x7f0a034c;
        public static int feature_feedback_thanks_title = 0x7f0a034d;
        public static int feedback_button_no = 0x7f0a0356;
        public static int feedback_button_yes = 0x7f0a0357;
        public static int feedback_buttons = 0x7f0a0358;
        public static int feedback_prompt_content = 0x7f0a035b;
        public static int feedback_prompt_image = 0x7f0a035c;
        public static int feedback_prompt_text = 0x7f0a035d;
        public static int filter_tag_row = 0x7f0a0373;
        public static int map_progress_bar = 0x7f0a04b0;
        public static int map_tile_dialog = 0x7f0a04b1;
        public static int maptileview = 0x7f0a04b5;
        public static int mapview = 0x7f0a04b6;
        public static int max_page_change_search = 0x7f0a04db;
        public static int max_page_info_text = 0x7f0a04dc;
        public static int menubutton_change_display = 0x7f0a04e6;
        public static int menubutton_save = 0x7f0a04e9;
        public static int parent = 0x7f0a05f0;
        public static int result_map_container = 0x7f0a06fc;
        public static int sorting_option = 0x7f0a07d5;
        public static int sorting_options = 0x7f0a07d6;
        public static int sorting_options_result = 0x7f0a07d7;
        public static int sorting_wrapper = 0x7f0a07d8;
        public static int text_detail = 0x7f0a083a;
        public static int title = 0x7f0a085b;
        public static int toolbar = 0x7f0a08c8;
        public static int up_to_date_divider2 = 0x7f0a08f2;
        public static int viewpager_error = 0x7f0a0942;
        public static int viewpager_progress_bar = 0x7f0a0943;
    }

    public static final class layout {
        public static int foundation_feature_feedback_prompt_common = 0x7f0d00fe;
        public static int foundation_feature_feedback_prompt_view_card = 0x7f0d00ff;
        public static int foundation_feature_feedback_prompt_view_list = 0x7f0d0100;
        public static int foundation_feedback_prompt_buttons = 0x7f0d0101;
        public static int foundation_feedback_prompt_item_card = 0x7f0d0102;
        public static int foundation_feedback_prompt_item_list = 0x7f0d0103;
        public static int foundation_result_filter_tag_row = 0x7f0d0104;
        public static int foundation_result_list_item_up_to_date = 0x7f0d0105;
        public static int foundation_result_list_max_page_reached = 0x7f0d0106;
        public static int foundation_resultmap_screen_body = 0x7f0d0107;
        public static int foundation_search_broadcast_result_page = 0x7f0d0108;
        public static int foundation_search_sorting_container = 0x7f0d0109;
        public static int foundation_search_sorting_option_item = 0x7f0d010a;
        public static int foundation_search_toolbar_result_page = 0x7f0d010b;
        public static int foundation_sq_resultmap_body = 0x7f0d010c;
        public static int foundation_sq_resultmap_screen = 0x7f0d010d;
        public static int foundation_toolbar_resultpage = 0x7f0d010e;
    }

    public static final class string {
        public static int filter_tags_tooltip = 0x7f140433;
        public static int foundation_accessibility_select_map_tile = 0x7f14044b;
        public static int foundation_accessibility_up_to_date = 0x7f14044c;
        public static int foundation_feedback_prompt_feedback = 0x7f14044d;
        public static int foundation_feedback_prompt_like = 0x7f14044e;
        public static int foundation_feedback_prompt_no = 0x7f14044f;
        public static int foundation_feedback_prompt_rating = 0x7f140450;
        public static int foundation_feedback_prompt_yes = 0x7f140451;
        public static int foundation_feedback_rating_comment_title = 0x7f140452;
        public static int foundation_feedback_rating_prompt_button = 0x7f140453;
        public static int foundation_feedback_rating_title = 0x7f140454;
        public static int foundation_feedback_sheet_title_comment = 0x7f140455;
        public static int foundation_hits = 0x7f140456;
        public static int foundation_legal_label = 0x7f140457;
        public static int foundation_legal_title = 0x7f140458;
        public static int foundation_map_object_not_found = 0x7f140459;
        public static int foundation_map_tile_options_positive = 0x7f14045a;
        public static int foundation_map_tile_options_title = 0x7f14045b;
        public static int foundation_max_page_body = 0x7f14045c;
        public static int foundation_max_page_button = 0x7f14045d;
        public static int foundation_max_page_title = 0x7f14045e;
        public static int foundation_ribbon_planned_property = 0x7f14045f;
        public static int foundation_ribbon_promoted = 0x7f140460;
        public static int foundation_ribbon_rented_out = 0x7f140461;
        public static int foundation_ribbon_sold = 0x7f140462;
        public static int foundation_save_search_action = 0x7f140463;
        public static int foundation_save_search_close_content_description = 0x7f140464;
        public static int foundation_save_search_message = 0x7f140465;
        public static int foundation_saved_search_tooltip = 0x7f140466;
        public static int foundation_search_filter = 0x7f140467;
        public static int foundation_search_save_search = 0x7f140468;
        public static int foundation_search_yes_please = 0x7f140469;
        public static int foundation_up_to_date_text_notification = 0x7f14046a;
        public static int foundation_up_to_date_title_1 = 0x7f14046b;
        public static int foundation_up_to_date_title_2 = 0x7f14046c;
        public static int foundation_up_to_date_title_3 = 0x7f14046d;
        public static int foundation_up_to_date_title_4 = 0x7f14046e;
        public static int foundation_viewing_today = 0x7f14046f;
    }

    public static final class style {
        public static int ObjectList = 0x7f150292;
        public static int ObjectList_FeedbackPromptItem = 0x7f150293;
        public static int ObjectList_FeedbackPromptItem_Content = 0x7f150294;
        public static int SortingBottomSheet = 0x7f15033a;
    }
}
