package com.oblera.nmp.mobility.search;

public final class R {

    public static final class drawable {
        public static int ic_illustration_cars = 2131231511;
    }

    public static final class id {
        public static int appbar = 2131361963;
        public static int bottom_sheet = 2131362047;
        public static int bottom_sheet_grab_area = 2131362089;
        public static int content_card_modal = 2131362388;
        public static int filter_tag_row = 2131362675;
        public static int fragment_search_results = 2131362723;
        public static int grey_background = 2131362786;
        public static int mobilityLegal = 2131363060;
        public static int mobilitySearch = 2131363062;
        public static int mobilitySearchContainer = 2131363063;
        public static int mobilitySearchMap = 2131363064;
        public static int mobility_search_graph = 2131363089;
        public static int read_only_search_container = 2131363447;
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

    public static final class layout {
        public static int mobility_result_filter_tag_row = 2131558802;
        public static int mobility_result_page_container_screen = 2131558803;
        public static int mobility_result_page_container_screen_masterdetail = 2131558804;
        public static int mobility_resultpage_screen = 2131558805;
        public static int mobility_resultpage_screen_masterdetail = 2131558806;
    }

    public static final class navigation {
        public static int mobility_search_graph = 2131820585;
    }

    public static final class string {
        public static int disclaimer_distance_body_shared = 2132017917;
        public static int disclaimer_distance_title = 2132017918;
        public static int disclaimer_model_body_mobility = 2132017919;
        public static int disclaimer_model_title = 2132017920;
        public static int disclaimer_numerics_body_mobility = 2132017921;
        public static int disclaimer_numerics_title = 2132017922;
        public static int disclaimer_placement_body_shared = 2132017923;
        public static int disclaimer_placement_title = 2132017924;
        public static int disclaimer_published_body_shared = 2132017925;
        public static int disclaimer_published_title = 2132017926;
        public static int disclaimer_relevancy_body_mobility = 2132017927;
        public static int disclaimer_relevancy_title = 2132017928;
        public static int mobility_edialog_ribbon_text = 2132018784;
        public static int mobility_feature_feedback_prompt_thanks = 2132018789;
        public static int mobility_feature_feedback_prompt_thanks_message = 2132018790;
        public static int mobility_motor_promo_button_text = 2132018977;
        public static int mobility_motor_promo_message = 2132018978;
        public static int mobility_result_cm = 2132018979;
        public static int mobility_result_driving_range_km = 2132018980;
        public static int mobility_result_excluding_vat = 2132018981;
        public static int mobility_result_feet = 2132018982;
        public static int mobility_result_horsepower = 2132018983;
        public static int mobility_result_knots = 2132018984;
        public static int mobility_result_right_to_exchange = 2132018985;
        public static int mobility_result_warranty = 2132018986;
        public static int mobility_result_width_cm = 2132018987;
    }
}
