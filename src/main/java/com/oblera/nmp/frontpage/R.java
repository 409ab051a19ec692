package com.oblera.nmp.frontpage;

public final class R {

    public static final class drawable {
        public static int ic_ellipse_75 = 2131231458;
        public static int preview_pic = 2131231990;
    }

    public static final class dimen {
        public static int market_button_collapsed_corner_radius = 2131165929;
        public static int market_button_external_icon_size = 2131165930;
        public static int market_button_icon_height = 2131165931;
        public static int market_button_standard_height = 2131165932;
        public static int market_button_standard_width = 2131165933;
        public static int recommendation_external_icon_size = 2131166230;
        public static int recommendation_image_border_size = 2131166231;
        public static int saved_searches_overview_item_active_border_size = 2131166237;
        public static int saved_searches_overview_item_circle_image_size = 2131166238;
        public static int saved_searches_overview_item_inactive_border_size = 2131166239;
        public static int saved_searches_overview_item_inner_circle_size = 2131166240;
        public static int saved_searches_overview_item_width = 2131166241;
        public static int search_bar_search_icon_size = 2131166242;
    }

    public static final class integer {
        public static int frontpage_mpnb_expanded_rows = 2131427349;
        public static int frontpage_orchestratedcontents_columns = 2131427350;
    }

    public static final class string {
        public static int frontpage_collection_view_all = 2132018289;
        public static int frontpage_market_error = 2132018290;
        public static int frontpage_market_primary_icon_prefix = 2132018291;
        public static int frontpage_market_secondary_icon_prefix = 2132018292;
        public static int frontpage_market_single_icon_prefix = 2132018293;
        public static int frontpage_recommendations_accessibility_ad = 2132018294;
        public static int frontpage_recommendations_total_price = 2132018295;
        public static int frontpage_saved_search_error = 2132018297;
        public static int frontpage_saved_searches_title = 2132018298;
        public static int frontpage_search_all_markets = 2132018299;
        public static int frontpage_suggestions_error = 2132018300;
    }
}
