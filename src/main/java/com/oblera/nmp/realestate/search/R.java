package com.oblera.nmp.realestate.search;

public final class R {

    public static final class id {
        public static int appbar = 2131361963;
        public static int bottom_sheet = 2131362047;
        public static int bottom_sheet_grab_area = 2131362089;
        public static int content_card_modal = 2131362388;
        public static int filter_tag_row = 2131362675;
        public static int fragment_search_results = 2131362723;
        public static int grey_background = 2131362786;
        public static int read_only_search_container = 2131363447;
        public static int realEstateLegal = 2131363448;
        public static int realEstateSearch = 2131363449;
        public static int realEstateSearchContainer = 2131363450;
        public static int realEstateSearchMap = 2131363451;
        public static int real_estate_search_graph = 2131363483;
        public static int result_frame = 2131363571;
        public static int result_page_container = 2131363581;
        public static int search_more_progress = 2131363660;
        public static int search_results_recyclerview = 2131363662;
        public static int search_results_result_layout = 2131363663;
        public static int separator = 2131363716;
        public static int snackbar_container = 2131363779;
        public static int toolbar_container = 2131364041;
        public static int view_options = 2131364137;
    }

    public static final class navigation {
        public static int real_estate_search_graph = 2131820610;
    }

    public static final class layout {
        public static int real_estate_result_filter_tag_row = 2131558909;
        public static int real_estate_result_page_container_screen = 2131558910;
        public static int real_estate_result_page_container_screen_masterdetail = 2131558911;
        public static int real_estate_resultpage_screen = 2131558912;
        public static int real_estate_resultpage_screen_masterdetail = 2131558913;
    }

    public static final class string {
        public static int realestate_accessibility_missing_image = 2132019446;
        public static int realestate_disclaimer_distance_body_shared = 2132019447;
        public static int realestate_disclaimer_distance_title = 2132019448;
        public static int realestate_disclaimer_numerics_body_realestate = 2132019449;
        public static int realestate_disclaimer_numerics_title = 2132019450;
        public static int realestate_disclaimer_placement_body_shared = 2132019451;
        public static int realestate_disclaimer_placement_title = 2132019452;
        public static int realestate_disclaimer_published_body_shared = 2132019453;
        public static int realestate_disclaimer_published_title = 2132019454;
        public static int realestate_disclaimer_relevancy_body_realestate = 2132019455;
        public static int realestate_disclaimer_relevancy_title = 2132019456;
        public static int realestate_result_bedroom_range = 2132019643;
        public static int realestate_result_bedroom_single = 2132019644;
        public static int realestate_result_letting_price = 2132019645;
        public static int realestate_result_letting_wanted_price = 2132019646;
        public static int realestate_result_price_range = 2132019647;
        public static int realestate_result_size_range = 2132019648;
        public static int realestate_result_total_price = 2132019649;
        public static int realestate_showing = 2132019650;
        public static int realestate_showing_by_appointment = 2132019651;
        public static int realestate_showing_today = 2132019652;
    }
}
