package com.oblera.nmp.foundation.itempage;

public final class R {
    public static final class anim {
        public static int item_page_fade_in = 0x7f01001d;
        public static int item_page_fade_out = 0x7f01001e;
        public static int item_page_overlay_slide_in = 0x7f01001f;
        public static int item_page_overlay_slide_out = 0x7f010020;
    }

    public static final class id {
        public static int activity_object_list = 0x7f0a005f;
        public static int divider = 0x7f0a02aa;
        public static int grey_background = 0x7f0a03e2;
        public static int objectPage = 0x7f0a05ad;
        public static int object_page = 0x7f0a05ae;
        public static int object_page_empty_state_layout = 0x7f0a05b1;
        public static int objectpage_container_progress_bar = 0x7f0a05b6;
        public static int objectpage_graph = 0x7f0a05b7;
        public static int recommerce_shop_profile_page_graph = 0x7f0a06d1;
        public static int result_frame = 0x7f0a06f3;
        public static int toFullscreenGallery = 0x7f0a0884;
        public static int toObjectPage = 0x7f0a089e;
        public static int toOverview = 0x7f0a089f;
        public static int toRealtorProfile = 0x7f0a08ac;
        public static int toRecommerceShopProfilePage = 0x7f0a08b5;
        public static int toReportAd = 0x7f0a08b6;
    }

    public static final class layout {
        public static int objectpage_container_view = 0x7f0d01d3;
    }

    public static final class navigation {
        public static int objectpage_graph = 0x7f110033;
    }
}
