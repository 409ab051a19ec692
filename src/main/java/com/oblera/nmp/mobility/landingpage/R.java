package com.oblera.nmp.mobility.landingpage;

public final class R {

    public static final class dimen {
        public static int categories_section_height = 2131165323;
        public static int collection_item_height = 2131165330;
        public static int collection_item_width = 2131165331;
        public static int external_icon_size = 2131165472;
        public static int market_icon_size = 2131165935;
        public static int recommendation_item_height = 2131166232;
        public static int recommendation_item_width = 2131166233;
    }

    public static final class id {
        public static int mobilityLandingPage = 2131363059;
        public static int mobility_landing_page_graph = 2131363081;
    }

    public static final class navigation {
        public static int mobility_landing_page_graph = 2131820581;
    }

    public static final class string {
        public static int branded_mobility_landing_page_alert_description = 2132017576;
        public static int branded_mobility_landing_page_alert_title = 2132017577;
        public static int branded_mobility_landing_page_back_arrow_content_description = 2132017578;
        public static int branded_mobility_landing_page_last_searches_hits_label = 2132017580;
        public static int mobility_landing_page_alert_description = 2132018973;
        public static int mobility_landing_page_alert_title = 2132018974;
        public static int mobility_landing_page_back_arrow_content_description = 2132018975;
        public static int mobility_landing_page_last_searches_hits_label = 2132018976;
        public static int tjm_landing_page_guide_navigate_failed = 2132020186;
        public static int tjm_landing_page_guide_share_note = 2132020187;
        public static int tjm_landing_page_input_mileage_placeholder = 2132020188;
        public static int tjm_landing_page_input_optional = 2132020189;
        public static int tjm_landing_page_input_placeholder_license_plate = 2132020190;
        public static int tjm_landing_page_mileage = 2132020191;
        public static int tjm_landing_page_mileage_help_text = 2132020192;
        public static int tjm_landing_page_mileage_input_suffix = 2132020193;
        public static int tjm_landing_page_registration_number = 2132020194;
        public static int tjm_landing_page_registration_number_error_text = 2132020195;
        public static int tjm_landing_page_registration_number_help_text = 2132020196;
    }
}
