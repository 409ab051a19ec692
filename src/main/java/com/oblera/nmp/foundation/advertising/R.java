package com.oblera.nmp.foundation.advertising;

public final class R {
    public static final class dimen {
        public static int banner_information_button_clickable_size = 0x7f07005c;
        public static int banner_information_button_cog_wheel_image_padding_bottom = 0x7f07005d;
        public static int banner_information_button_cog_wheel_image_padding_end = 0x7f07005e;
        public static int banner_information_button_cog_wheel_image_padding_start = 0x7f07005f;
        public static int banner_information_button_cog_wheel_image_padding_top = 0x7f070060;
        public static int banner_information_button_cog_wheel_size = 0x7f070061;
        public static int banner_min_height = 0x7f070062;
        public static int banner_min_width = 0x7f070063;
    }

    public static final class drawable {
        public static int cog_wheel_background = 0x7f080177;
    }

    public static final class id {
        public static int banner_holder = 0x7f0a00d1;
        public static int banner_information = 0x7f0a00d2;
        public static int banner_information_button = 0x7f0a00d3;
        public static int cog_wheel_image = 0x7f0a01c0;
        public static int content_marketing_web_view = 0x7f0a0257;
    }

    public static final class layout {
        public static int advert_information_button = 0x7f0d005a;
        public static int banner_container = 0x7f0d0061;
        public static int banner_loader = 0x7f0d0062;
        public static int banner_with_cogwheel_view = 0x7f0d0063;
        public static int content_marketing_web_view_container = 0x7f0d00a9;
    }

    public static final class string {
        public static int accessibility_ad = 0x7f140026;
        public static int advert_cog_wheel = 0x7f1400df;
    }
}
