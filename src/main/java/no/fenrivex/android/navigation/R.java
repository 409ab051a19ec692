package no.fenrivex.android.navigation;

public final class R {
    private R() {}

    public static final class bool {
        public static int use_master_detail_view = 2131034124;

        private bool() {}
    }

    public static final class color {
        public static int bb_active = 2131099692;
        public static int bb_inactive = 2131099693;

        private color() {}
    }

    public static final class dimen {
        public static int bb_avatar_size = 2131165284;
        public static int bb_icon_size = 2131165286;

        private dimen() {}
    }

    public static final class drawable {
        public static int bg_bb_item = 2131230969;
        public static int ic_bb_create_ad = 2131231367;
        public static int ic_bb_create_ad_selected = 2131231368;
        public static int ic_bb_create_ad_unselected = 2131231369;
        public static int ic_bb_empty_notifications = 2131231370;
        public static int ic_bb_home = 2131231371;
        public static int ic_bb_home_selected = 2131231372;
        public static int ic_bb_home_unselected = 2131231373;
        public static int ic_bb_logo_selected = 2131231374;
        public static int ic_bb_logo_unselected = 2131231375;
        public static int ic_bb_messaging = 2131231376;
        public static int ic_bb_messaging_selected = 2131231377;
        public static int ic_bb_messaging_unselected = 2131231378;
        public static int ic_bb_mypage = 2131231379;
        public static int ic_bb_mypage_selected = 2131231380;
        public static int ic_bb_mypage_unselected = 2131231381;
        public static int ic_bb_notifications = 2131231382;
        public static int ic_bb_notifications_selected = 2131231383;
        public static int ic_bb_notifications_unselected = 2131231384;

        private drawable() {}
    }

    public static final class id {
        public static int create_ad_graph = 2131362416;
        public static int foundation_create_ad_graph = 2131362712;
        public static int frontpage_graph = 2131362761;
        public static int messaging_graph = 2131363055;
        public static int mypage_graph = 2131363169;
        public static int notification_center_graph = 2131363219;
        public static int state_off = 2131363833;
        public static int state_on = 2131363834;

        private id() {}
    }

    public static final class layout {
        public static int screen_fragment = 2131559014;

        private layout() {}
    }

    public static final class menu {
        public static int menu_main_common = 2131689475;
        public static int menu_main_common_mvv_adinsertion = 2131689476;

        private menu() {}
    }

    public static final class string {
        public static int tab_homescreen = 2132020132;
        public static int tab_messaging = 2132020133;
        public static int tab_my_page = 2132020134;
        public static int tab_new_ad = 2132020135;
        public static int tab_notifications = 2132020136;

        private string() {}
    }
}
