package com.oblera.nmp.recommerce.shopprofile;

public final class R {

    public static final class dimen {
        public static int shop_profile_cover_height = 2131166259;
        public static int shop_profile_logo_circle_size = 2131166260;
    }

    public static final class drawable {
        public static int ic_shop_logo_placeholder = 2131231711;
        public static int ic_usp_counselling = 2131231759;
        public static int ic_usp_creditcard = 2131231760;
        public static int ic_usp_mobilepay = 2131231761;
        public static int ic_usp_return_guarantee = 2131231762;
        public static int ic_usp_shipping = 2131231763;
        public static int ic_usp_store = 2131231764;
        public static int ic_usp_unknown = 2131231765;
        public static int ic_usp_used_goods = 2131231766;
        public static int ic_usp_warranty = 2131231767;
        public static int ic_usp_webshop = 2131231768;
        public static int shop_cover_placeholder = 2131232182;
    }

    public static final class id {
        public static int recommerceShopProfilePage = 2131363511;
        public static int recommerce_shop_profile_page_graph = 2131363537;
    }

    public static final class navigation {
        public static int recommerce_shop_profile_page_graph = 2131820630;
    }

    public static final class string {
        public static int resultlist_display_grid = 2132019780;
        public static int resultlist_display_list = 2132019781;
        public static int shop_profile_about = 2132020008;
        public static int shop_profile_all_services = 2132020009;
        public static int shop_profile_closed = 2132020010;
        public static int shop_profile_closes = 2132020011;
        public static int shop_profile_contact_label_address = 2132020012;
        public static int shop_profile_contact_label_homepage = 2132020013;
        public static int shop_profile_contact_label_phone = 2132020014;
        public static int shop_profile_contact_seller = 2132020015;
        public static int shop_profile_display_grid = 2132020016;
        public static int shop_profile_display_list = 2132020017;
        public static int shop_profile_go_to_item = 2132020018;
        public static int shop_profile_go_to_sellers_newest_ads = 2132020019;
        public static int shop_profile_go_to_sellers_site = 2132020020;
        public static int shop_profile_go_to_shop_profile = 2132020021;
        public static int shop_profile_items_for_sale = 2132020022;
        public static int shop_profile_offer = 2132020023;
        public static int shop_profile_open = 2132020024;
        public static int shop_profile_opening_hours = 2132020025;
        public static int shop_profile_opens = 2132020026;
        public static int shop_profile_page_contact_header = 2132020027;
        public static int shop_profile_professional_seller = 2132020028;
        public static int shop_profile_see_all_items = 2132020029;
        public static int shop_profile_tab_contact = 2132020030;
        public static int shop_profile_tab_profile = 2132020031;
        public static int shop_profile_tab_shop_items = 2132020032;
        public static int shop_profile_usps = 2132020033;
        public static int shop_profile_verified_company = 2132020034;
        public static int shop_profile_verified_company_content_desc = 2132020035;
    }
}
