package com.oblera.nmp.mobility.tjm.shared;

public final class R {

    public static final class attr {
        public static int showChevron = 2130969824;
        public static int showImage = 2130969830;
    }

    public static final class dimen {
        public static int car_contract_bullet_font_size = 2131165316;
    }

    public static final class drawable {
        public static int handle_new = 2131231329;
        public static int ic_check = 2131231411;
        public static int ic_handshake_simple = 2131231500;
        public static int ic_warning = 2131231780;
        public static int image_bankid_logo = 2131231786;
        public static int image_marketplace_nettbil_small = 2131231787;
        public static int image_smidig_bankid_page_two = 2131231789;
    }

    public static final class id {
        public static int chevron_right = 2131362188;
        public static int ellipse_line = 2131362518;
        public static int error_icon = 2131362542;
        public static int image_car = 2131362842;
        public static int process_description = 2131363386;
        public static int process_title = 2131363387;
    }

    public static final class layout {
        public static int motor_promotion_process = 2131558807;
    }

    public static final class string {
        public static int accessibility_refresh = 2132017208;
        public static int accessibility_timeline = 2132017211;
        public static int accessibility_vehicle_illustration = 2132017216;
        public static int accessibility_warning_icon = 2132017218;
        public static int mobility_shared_download_default_file_name = 2132018988;
        public static int mobility_shared_generic_error_message = 2132018989;
        public static int mobility_shared_generic_error_retry_button_text = 2132018990;
        public static int mobility_shared_generic_error_title = 2132018991;
        public static int tjm_content_description_show_less = 2132020184;
        public static int tjm_content_description_show_more = 2132020185;
    }

    public static final class styleable {
        public static int MotorPromoProcessView_showChevron = 0;
        public static int MotorPromoProcessView_showImage = 1;
        public static int[] MotorPromoProcessView = {R.attr.showChevron, R.attr.showImage};
    }
}
