package com.oblera.nmp.recommerce.search;

public final class R {

    public static final class color {
        public static int status_bar_default = 2131100783;
        public static int status_bar_top_bar_full = 2131100784;
    }

    public static final class dimen {
        public static int recommerce_end_of_search_fiks_ferdig_gradient = 2131166234;
    }

    public static final class drawable {
        public static int ic_no_image_background_v2 = 2131231649;
        public static int recommerce_empty_search_graphic = 2131232138;
        public static int recommerce_ic_end_of_search_feed_fiks_ferdig = 2131232139;
    }

    public static final class id {
        public static int add_to_favorites = 2131361911;
        public static int appbar = 2131361963;
        public static int author = 2131361983;
        public static int bottom_sheet = 2131362047;
        public static int bottom_sheet_grab_area = 2131362089;
        public static int buy_now_fallback_label = 2131362126;
        public static int circumstance = 2131362226;
        public static int compose_ribbon = 2131362365;
        public static int content_card_modal = 2131362388;
        public static int filter_tag_row = 2131362675;
        public static int fragment_search_results = 2131362723;
        public static int grey_background = 2131362786;
        public static int image = 2131362839;
        public static int image_overlay = 2131362844;
        public static int location = 2131362959;
        public static int read_only_search_container = 2131363447;
        public static int recommerceLegal = 2131363507;
        public static int recommerceSearchContainer = 2131363509;
        public static int recommerceSearchMap = 2131363510;
        public static int recommerce_search_graph = 2131363536;
        public static int result_frame = 2131363571;
        public static int result_item_extras = 2131363572;
        public static int result_item_labels = 2131363573;
        public static int result_list_item_container = 2131363579;
        public static int result_page_container = 2131363581;
        public static int ribbon = 2131363587;
        public static int search = 2131363648;
        public static int search_more_progress = 2131363660;
        public static int search_results_recyclerview = 2131363662;
        public static int search_results_result_layout = 2131363663;
        public static int semanticSearch = 2131363701;
        public static int semanticSearchInput = 2131363702;
        public static int semantic_search_graph = 2131363703;
        public static int separator = 2131363716;
        public static int snackbar_container = 2131363779;
        public static int sort_tooltip = 2131363794;
        public static int sort_tooltip_anchor = 2131363795;
        public static int timestamp = 2131363928;
        public static int title = 2131363931;
        public static int toSemanticSearch = 2131364028;
        public static int toSemanticSearchInput = 2131364029;
        public static int toolbar_container = 2131364041;
        public static int view_options = 2131364137;
    }

    public static final class layout {
        public static int recommerce_result_filter_tag_row = 2131558978;
        public static int recommerce_result_list_item_card = 2131558979;
        public static int recommerce_result_list_item_circumstance = 2131558980;
        public static int recommerce_result_list_item_details_body = 2131558981;
        public static int recommerce_result_list_item_title_card = 2131558982;
        public static int recommerce_result_page_container_screen = 2131558983;
        public static int recommerce_result_page_container_screen_masterdetail = 2131558984;
        public static int recommerce_result_page_master_detail = 2131558985;
        public static int recommerce_result_page_screen = 2131558986;
    }

    public static final class navigation {
        public static int recommerce_search_graph = 2131820628;
        public static int semantic_search_graph = 2131820642;
    }

    public static final class plurals {
        public static int recommerce_search_results_count = 2131886119;
        public static int recommerce_semantic_search_results_hits = 2131886120;
    }

    public static final class string {
        public static int recommerce_disclaimer_distance_body_shared = 2132019669;
        public static int recommerce_disclaimer_distance_title = 2132019670;
        public static int recommerce_disclaimer_placement_body_shared = 2132019671;
        public static int recommerce_disclaimer_placement_title = 2132019672;
        public static int recommerce_disclaimer_price_body_recommerce = 2132019673;
        public static int recommerce_disclaimer_price_title = 2132019674;
        public static int recommerce_disclaimer_published_body_shared = 2132019675;
        public static int recommerce_disclaimer_published_title = 2132019676;
        public static int recommerce_disclaimer_relevancy_body_recommerce = 2132019677;
        public static int recommerce_disclaimer_relevancy_title = 2132019678;
        public static int recommerce_empty_transaction_label = 2132019679;
        public static int recommerce_end_of_search_feed_button = 2132019680;
        public static int recommerce_end_of_search_feed_heading = 2132019681;
        public static int recommerce_end_of_search_footer_button = 2132019682;
        public static int recommerce_end_of_search_info_description = 2132019683;
        public static int recommerce_end_of_search_info_heading = 2132019684;
        public static int recommerce_end_of_search_info_icon_description = 2132019685;
        public static int recommerce_ribbon_promoted = 2132019687;
        public static int recommerce_ribbon_sold = 2132019688;
        public static int recommerce_semantic_search_badge_beta = 2132019689;
        public static int recommerce_semantic_search_banner_button = 2132019690;
        public static int recommerce_semantic_search_banner_search_placeholder = 2132019691;
        public static int recommerce_semantic_search_banner_title = 2132019692;
        public static int recommerce_semantic_search_error_button = 2132019693;
        public static int recommerce_semantic_search_error_description_no_results = 2132019694;
        public static int recommerce_semantic_search_error_description_no_results_search_query_only = 2132019695;
        public static int recommerce_semantic_search_error_description_non_recoverable = 2132019696;
        public static int recommerce_semantic_search_error_description_recoverable = 2132019697;
        public static int recommerce_semantic_search_error_help_center = 2132019698;
        public static int recommerce_semantic_search_error_title_no_results = 2132019699;
        public static int recommerce_semantic_search_error_title_non_recoverable = 2132019700;
        public static int recommerce_semantic_search_error_title_recoverable = 2132019701;
        public static int recommerce_semantic_search_feedback_banner_initial_prompt = 2132019702;
        public static int recommerce_semantic_search_generic_card_button = 2132019703;
        public static int recommerce_semantic_search_generic_card_title = 2132019704;
        public static int recommerce_semantic_search_how_it_works_section_one_suggested_tip = 2132019705;
        public static int recommerce_semantic_search_how_it_works_section_one_tip = 2132019706;
        public static int recommerce_semantic_search_how_it_works_section_one_title = 2132019707;
        public static int recommerce_semantic_search_how_it_works_section_tip_header = 2132019708;
        public static int recommerce_semantic_search_how_it_works_section_two_suggested_tip = 2132019709;
        public static int recommerce_semantic_search_how_it_works_section_two_tip = 2132019710;
        public static int recommerce_semantic_search_how_it_works_section_two_title = 2132019711;
        public static int recommerce_semantic_search_how_it_works_title = 2132019712;
        public static int recommerce_semantic_search_placeholder = 2132019713;
        public static int recommerce_semantic_search_related_searches_subtitle = 2132019714;
        public static int recommerce_semantic_search_results_further_info = 2132019715;
        public static int recommerce_semantic_search_results_further_info_short = 2132019716;
        public static int recommerce_semantic_search_results_hits_over_100 = 2132019717;
        public static int recommerce_semantic_search_results_info_title = 2132019718;
        public static int recommerce_semantic_search_similar_searches_title_no_search_term = 2132019719;
        public static int recommerce_semantic_search_similar_searches_title_with_search_term = 2132019720;
        public static int recommerce_semantic_search_title = 2132019721;
        public static int recommerce_sort_tooltip_title = 2132019722;
    }
}
