package com.oblera.nmp.foundation.adinput.entrypoints;

public final class R {
    public static final class id {
        public static int foundation_my_ads = 0x7f0a0399;
        public static int foundation_my_ads_graph = 0x7f0a039a;
        public static int market_segment_selector = 0x7f0a04bf;
        public static int toFoundationMyAdsGraph = 0x7f0a0881;
        public static int toMobilityAdManagementGraph = 0x7f0a0891;
        public static int toRealEstateAdManagementGraph = 0x7f0a08a7;
        public static int toRecommerceAdManagementGraph = 0x7f0a08ad;
        public static int toUnsupportedVerticalsGraph = 0x7f0a08c3;
        public static int unsupported_verticals_graph = 0x7f0a08f0;
    }

    public static final class navigation {
        public static int foundation_my_ads_graph = 0x7f11000f;
        public static int unsupported_verticals_graph = 0x7f110065;
    }

    public static final class string {
        public static int new_ad = 0x7f1407ab;
        public static int new_add_drafts_error = 0x7f1407ac;
        public static int see_all = 0x7f140ae1;
    }
}
