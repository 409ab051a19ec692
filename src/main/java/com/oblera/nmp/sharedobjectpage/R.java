package com.oblera.nmp.sharedobjectpage;

public final class R {
    public static final class id {
        public static int open_dialer = 2131363272;
        public static int open_sms = 2131363291;
    }

    public static final class layout {
        public static int dialog_sms_dialer = 2131558597;
    }

    public static final class string {
        public static int accessibility_copy_link = 2132017199;
        public static int contact_choose_method = 2132017825;
        public static int contact_dial = 2132017826;
        public static int contact_sms = 2132017833;
        public static int failed_send_message_to_yourself = 2132018089;
        public static int failed_to_find_receiver = 2132018090;
        public static int failed_to_send_message = 2132018091;
        public static int message_field_empty = 2132018756;
        public static int messaging_disclaimer_message = 2132018763;
        public static int metadata_classified_ad_code = 2132018767;
        public static int metadata_last_update = 2132018768;
        public static int phonenumber = 2132019251;
        public static int sending_message = 2132019957;
        public static int your_message = 2132020410;
        public static int your_phonenumber = 2132020416;
    }

    public static final class style {
        public static int ObjectPage_WrappingButton = 2132083387;
        public static int RecommendationsHeader = 2132083403;
    }
}
