package no.fenrivex.mypage;

public final class R {
    private R() {
    }

    public static final class array {
        private array() {
        }

        public static int setting_delete_user_body = 0x7f030003;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int ic_mypage_about_app = 0x7f080369;
        public static int ic_mypage_beta_testing = 0x7f08036a;
        public static int ic_mypage_candidate_profile = 0x7f08036b;
        public static int ic_mypage_customer_service = 0x7f08036c;
        public static int ic_mypage_darkmode = 0x7f08036d;
        public static int ic_mypage_debug_menu = 0x7f08036e;
        public static int ic_mypage_fiks_ferdig = 0x7f08036f;
        public static int ic_mypage_follow_page = 0x7f080370;
        public static int ic_mypage_my_ads = 0x7f080371;
        public static int ic_mypage_notification = 0x7f080372;
        public static int ic_mypage_payment = 0x7f080373;
        public static int ic_mypage_privacy_statement = 0x7f080374;
        public static int ic_mypage_saved_searches = 0x7f080375;
        public static int ic_mypage_security = 0x7f080376;
        public static int ic_mypage_settings = 0x7f080377;
        public static int ic_mypage_sign_out = 0x7f080378;
        public static int ic_mypage_trust_reviews = 0x7f080379;
    }

    public static final class id {
        private id() {
        }

        public static int apply_button = 0x7f0a00ac;
        public static int apply_container = 0x7f0a00ad;
        public static int content_card_preview_section = 0x7f0a0255;
        public static int copy_crashlytics_button = 0x7f0a0267;
        public static int crashlytics_container = 0x7f0a026e;
        public static int environment_view = 0x7f0a02ea;
        public static int feature_name = 0x7f0a034e;
        public static int feature_toggle = 0x7f0a034f;
        public static int feature_variants = 0x7f0a0350;
        public static int feature_view = 0x7f0a0351;
        public static int features_recycler = 0x7f0a0352;
        public static int get_image_camera = 0x7f0a03d4;
        public static int get_image_gallery = 0x7f0a03d5;
        public static int google_play_section = 0x7f0a03df;
        public static int hybrid_view_section = 0x7f0a040c;
        public static int mypage_coordinator = 0x7f0a0560;
        public static int mypage_view_new = 0x7f0a0564;
        public static int open_content_card_preview = 0x7f0a05c7;
        public static int open_hybrid_view = 0x7f0a05ca;
        public static int open_pulse_unicorn = 0x7f0a05cb;
        public static int open_refiner_survey = 0x7f0a05cc;
        public static int pulse_unicorn_section = 0x7f0a065a;
        public static int refiner_sdk_section = 0x7f0a06dc;
        public static int reset = 0x7f0a06ee;
        public static int scrollView = 0x7f0a073c;
        public static int send_test_generic_notification = 0x7f0a077d;
        public static int send_test_message_notification = 0x7f0a077e;
        public static int send_test_price_changed_notification = 0x7f0a077f;
        public static int send_test_saved_search_notification = 0x7f0a0780;
        public static int settings_list = 0x7f0a079c;
        public static int toolbar = 0x7f0a08c8;
        public static int trigger_in_app_update = 0x7f0a08e8;
        public static int will_reset = 0x7f0a09ef;
    }

    public static final class layout {
        private layout() {
        }

        public static int debug_feature = 0x7f0d00ae;
        public static int debug_feature_header = 0x7f0d00af;
        public static int debug_screen = 0x7f0d00b0;
        public static int dialog_get_image = 0x7f0d00c2;
        public static int mypage_screen = 0x7f0d01ba;
        public static int notification_settings_screen = 0x7f0d01c4;
    }

    public static final class plurals {
        private plurals() {
        }

        public static int mypage_saved_searches_count = 0x7f120016;
    }

    public static final class string {
        private string() {
        }

        public static int consents_about = 0x7f140299;
        public static int consents_brand_desc = 0x7f14029a;
        public static int consents_brand_title = 0x7f14029b;
        public static int consents_setting_turn_off = 0x7f14029c;
        public static int consents_setting_turn_on = 0x7f14029d;
        public static int consents_vend_desc = 0x7f14029e;
        public static int consents_vend_title = 0x7f14029f;
        public static int follow_settings_read_more_url = 0x7f140443;
        public static int follow_switch_description = 0x7f140444;
        public static int follow_switch_label = 0x7f140445;
        public static int get_picture_from_camera = 0x7f140490;
        public static int get_picture_from_gallery = 0x7f140491;
        public static int message_email_copy = 0x7f14063d;
        public static int message_email_copy_accept = 0x7f14063e;
        public static int message_email_copy_reject = 0x7f140640;
        public static int message_email_copy_settings = 0x7f140641;
        public static int message_email_copy_settings_accepted = 0x7f140642;
        public static int message_email_copy_settings_rejected = 0x7f140643;
        public static int my_pages_route_local = 0x7f140786;
        public static int mypage_about_the_app = 0x7f140789;
        public static int mypage_candidate_profile = 0x7f14078a;
        public static int mypage_customer_support = 0x7f14078b;
        public static int mypage_debug_settings = 0x7f14078c;
        public static int mypage_favorites = 0x7f14078d;
        public static int mypage_follow_page = 0x7f14078e;
        public static int mypage_follow_page_description = 0x7f14078f;
        public static int mypage_follow_settings = 0x7f140790;
        public static int mypage_logout = 0x7f140791;
        public static int mypage_my_ads = 0x7f140792;
        public static int mypage_my_reviews = 0x7f140793;
        public static int mypage_payment = 0x7f140794;
        public static int mypage_privacy_settings = 0x7f140795;
        public static int mypage_rewards_center = 0x7f140796;
        public static int mypage_saved_searches = 0x7f140797;
        public static int mypage_security = 0x7f140798;
        public static int mypage_settings = 0x7f140799;
        public static int mypage_smart_ad_settings = 0x7f14079b;
        public static int mypage_transactions_overview = 0x7f14079c;
        public static int next_button_text = 0x7f1407ae;
        public static int notifications = 0x7f1407f6;
        public static int profile_picture_update_failure = 0x7f14088a;
        public static int setting_accessibility_title = 0x7f140afb;
        public static int setting_beta_tester_action_on = 0x7f140aff;
        public static int setting_beta_tester_body = 0x7f140b00;
        public static int setting_beta_tester_title = 0x7f140b01;
        public static int setting_cookie_title = 0x7f140b06;
        public static int setting_delete_account_failed = 0x7f140b07;
        public static int setting_delete_user_action = 0x7f140b08;
        public static int setting_delete_user_title = 0x7f140b09;
        public static int setting_download_data_action_on = 0x7f140b0a;
        public static int setting_download_data_body = 0x7f140b0b;
        public static int setting_download_data_title = 0x7f140b0c;
        public static int setting_header_notifications = 0x7f140b0d;
        public static int setting_partner_ads_action_on = 0x7f140b11;
        public static int setting_partner_ads_body = 0x7f140b12;
        public static int setting_partner_ads_external_url = 0x7f140b13;
        public static int setting_partner_ads_title = 0x7f140b14;
        public static int setting_privacy_title = 0x7f140b16;
        public static int setting_theme_title = 0x7f140b19;
    }
}
