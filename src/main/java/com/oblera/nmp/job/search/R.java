package com.oblera.nmp.job.search;

public final class R {
    public static final class id {
        public static int appbar = 0x7f0a00ab;
        public static int banner_audience_tracking_view = 0x7f0a00d0;
        public static int bottom_sheet = 0x7f0a00ff;
        public static int bottom_sheet_grab_area = 0x7f0a0129;
        public static int content_card_modal = 0x7f0a0254;
        public static int create_job_profile_button = 0x7f0a0274;
        public static int filter_tag_row = 0x7f0a0373;
        public static int fragment_job_search_results = 0x7f0a03a1;
        public static int grey_background = 0x7f0a03e2;
        public static int hide_item = 0x7f0a03ff;
        public static int item_image = 0x7f0a0443;
        public static int item_subtitle = 0x7f0a0444;
        public static int item_title = 0x7f0a0445;
        public static int jobLegal = 0x7f0a044a;
        public static int jobSearch = 0x7f0a044b;
        public static int jobSearchContainer = 0x7f0a044c;
        public static int jobSearchMap = 0x7f0a044d;
        public static int job_search_graph = 0x7f0a0458;
        public static int job_smart_search_graph = 0x7f0a0459;
        public static int read_only_search_container = 0x7f0a0677;
        public static int result_frame = 0x7f0a06f3;
        public static int result_page_container = 0x7f0a06fd;
        public static int search_more_progress = 0x7f0a074c;
        public static int search_results_recyclerview = 0x7f0a074e;
        public static int search_results_result_layout = 0x7f0a074f;
        public static int separator = 0x7f0a0784;
        public static int smartSearch = 0x7f0a07c0;
        public static int snackbar_container = 0x7f0a07c3;
        public static int toolbar_container = 0x7f0a08c9;
        public static int view_options = 0x7f0a0929;
    }

    public static final class layout {
        public static int job_result_filter_tag_row = 0x7f0d0132;
        public static int job_result_list_job_onboarding_entry_list_item = 0x7f0d0133;
        public static int job_result_list_job_profile_value_proposition_list_item = 0x7f0d0134;
        public static int job_result_page_container_screen = 0x7f0d0135;
        public static int job_result_page_container_screen_masterdetail = 0x7f0d0136;
        public static int job_resultpage_screen = 0x7f0d0137;
        public static int job_resultpage_screen_masterdetail = 0x7f0d0138;
    }

    public static final class navigation {
        public static int job_search_graph = 0x7f110017;
        public static int job_smart_search_graph = 0x7f110018;
    }

    public static final class plurals {
        public static int job_result_item_job_positions = 0x7f120012;
        public static int relative_time_days_since = 0x7f12002d;
        public static int relative_time_hours_since = 0x7f12002e;
        public static int relative_time_months_since = 0x7f12002f;
    }

    public static final class string {
        public static int ai_generated_summary = 0x7f1400fa;
        public static int ai_summary_beta_tag = 0x7f1400fb;
        public static int ai_summary_continue_button_text = 0x7f1400fc;
        public static int ai_summary_deadline = 0x7f1400fd;
        public static int ai_summary_industry = 0x7f1400fe;
        public static int ai_summary_offers_title = 0x7f1400ff;
        public static int ai_summary_qualifications_title = 0x7f140100;
        public static int ai_summary_task_title = 0x7f140101;
        public static int ai_summary_working_languages = 0x7f140102;
        public static int bullet_point = 0x7f1401f2;
        public static int job_aggregated_ad_title = 0x7f1404e0;
        public static int job_disclaimer_distance_body_shared = 0x7f1404ee;
        public static int job_disclaimer_distance_title = 0x7f1404ef;
        public static int job_disclaimer_placement_body_shared = 0x7f1404f0;
        public static int job_disclaimer_placement_title = 0x7f1404f1;
        public static int job_disclaimer_published_body_shared = 0x7f1404f2;
        public static int job_disclaimer_published_title = 0x7f1404f3;
        public static int job_disclaimer_relevancy_body_jobs = 0x7f1404f4;
        public static int job_disclaimer_relevancy_title = 0x7f1404f5;
        public static int job_edialog_ribbon_text = 0x7f1404f6;
        public static int job_feature_feedback_prompt_thanks = 0x7f1404ff;
        public static int job_onboarding_entry_body = 0x7f140534;
        public static int job_onboarding_entry_button_text = 0x7f140535;
        public static int job_onboarding_entry_title = 0x7f140536;
        public static int job_onboarding_illustration_content_desc = 0x7f140537;
        public static int job_profile_value_proposition_text = 0x7f140558;
        public static int job_promo_save_search_job_button = 0x7f140559;
        public static int job_promo_save_search_job_message = 0x7f14055a;
        public static int job_promo_save_search_job_thanks_message = 0x7f14055b;
        public static int job_result_application_deadline = 0x7f14055c;
        public static int job_ribbon_easy_apply = 0x7f14055d;
        public static int job_smartsearch_toolbar_title = 0x7f140573;
        public static int job_time_new_today = 0x7f140576;
        public static int next_button_text = 0x7f1407ae;
        public static int smart_search_an_error_has_occured_retry = 0x7f140b59;
        public static int smart_search_conversation_limit = 0x7f140b5a;
        public static int smart_search_error_message = 0x7f140b5b;
        public static int smart_search_intro_text = 0x7f140b5c;
        public static int smart_search_loading = 0x7f140b5d;
        public static int smart_search_restart = 0x7f140b5e;
        public static int smart_search_restart_conversation = 0x7f140b5f;
        public static int smart_search_retry = 0x7f140b60;
        public static int smart_search_show_more = 0x7f140b61;
        public static int smart_search_text_field_hint = 0x7f140b62;
    }
}
