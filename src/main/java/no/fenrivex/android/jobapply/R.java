package no.fenrivex.android.jobapply;

public final class R {
    private R() {}

    public static final class drawable {
        public static int ic_ai_assistant_expand = 2131231346;
        public static int ic_application_letter = 2131231353;
        public static int ic_attachment = 2131231362;
        public static int ic_bin = 2131231387;
        public static int ic_check = 2131231411;
        public static int ic_document_download = 2131231447;
        public static int ic_job_rating_star_filled = 2131231516;
        public static int ic_job_rating_star_outline = 2131231517;
        public static int ic_mail = 2131231537;
        public static int ic_phone = 2131231665;
        public static int ic_send = 2131231703;
        public static int ic_shrink = 2131231712;
        public static int ic_upload = 2131231757;
        public static int job_apply_success = 2131231799;
        public static int konfetti_1 = 2131231802;
        public static int konfetti_2 = 2131231803;

        private drawable() {}
    }

    public static final class id {
        public static int job_apply = 2131362897;
        public static int job_apply_graph = 2131362898;

        private id() {}
    }

    public static final class navigation {
        public static int job_apply_graph = 2131820565;

        private navigation() {}
    }

    public static final class string {
        public static int ai_application_letter_action_check_grammar = 2132017381;
        public static int ai_application_letter_action_default = 2132017382;
        public static int ai_application_letter_action_more_confident = 2132017383;
        public static int ai_application_letter_action_shorten = 2132017384;
        public static int ai_application_letter_action_translate_to_english = 2132017385;
        public static int ai_application_letter_action_translate_to_norwegian = 2132017386;
        public static int ai_application_letter_ai_assistant_off = 2132017387;
        public static int ai_application_letter_ai_assistant_on = 2132017388;
        public static int ai_application_letter_button_description = 2132017389;
        public static int ai_application_letter_button_title = 2132017390;
        public static int ai_application_letter_copy = 2132017391;
        public static int ai_application_letter_loading = 2132017392;
        public static int ai_application_letter_menu_edit = 2132017393;
        public static int ai_application_letter_menu_preview = 2132017394;
        public static int ai_application_letter_menu_remove = 2132017395;
        public static int ai_application_letter_toolbar_title = 2132017396;
        public static int ai_application_letter_tooltip_ai_off_description = 2132017397;
        public static int ai_application_letter_tooltip_ai_off_title = 2132017398;
        public static int ai_application_letter_tooltip_ai_on_description = 2132017399;
        public static int ai_application_letter_tooltip_ai_on_title = 2132017400;
        public static int ai_application_letter_use_as_application_letter = 2132017401;
        public static int drop_down_icon_content_desc = 2132017945;
        public static int job_button_next = 2132018401;
        public static int job_button_send_another_document = 2132018402;
        public static int job_button_send_application = 2132018403;
        public static int job_button_send_document = 2132018404;
        public static int job_button_success_close = 2132018405;
        public static int job_cv_label_upload_new_description = 2132018407;
        public static int job_cv_label_upload_new_title = 2132018408;
        public static int job_cv_label_use_job_profile_description = 2132018409;
        public static int job_cv_label_use_job_profile_title = 2132018410;
        public static int job_cv_label_use_uploaded_cv_to_job_profile_description = 2132018411;
        public static int job_cv_label_use_uploaded_cv_to_job_profile_title = 2132018412;
        public static int job_error_email_invalid = 2132018423;
        public static int job_error_file_upload_failed = 2132018424;
        public static int job_error_file_upload_failed_missing_extension = 2132018425;
        public static int job_error_fix_highlighted_fields = 2132018426;
        public static int job_error_generic = 2132018427;
        public static int job_error_phone_number_invalid = 2132018428;
        public static int job_error_text_cannot_be_empty = 2132018429;
        public static int job_error_this_field_is_required = 2132018430;
        public static int job_feedback_box_dissatisfied = 2132018432;
        public static int job_feedback_box_feedback_given = 2132018433;
        public static int job_feedback_box_hint_give_feedback = 2132018434;
        public static int job_feedback_box_hint_placeholder = 2132018435;
        public static int job_feedback_box_satisfied = 2132018436;
        public static int job_feedback_box_send_feedback = 2132018437;
        public static int job_feedback_box_title = 2132018438;
        public static int job_file_download_started = 2132018439;
        public static int job_hint_aff_dropdown = 2132018440;
        public static int job_hint_aff_your_answer = 2132018441;
        public static int job_hint_cover_letter = 2132018442;
        public static int job_hint_email = 2132018443;
        public static int job_hint_first_name = 2132018444;
        public static int job_hint_last_name = 2132018445;
        public static int job_hint_phone = 2132018446;
        public static int job_label_cover_letter = 2132018466;
        public static int job_label_email = 2132018467;
        public static int job_label_first_name = 2132018468;
        public static int job_label_last_name = 2132018469;
        public static int job_label_phone_number = 2132018470;
        public static int job_preview_label_aff = 2132018488;
        public static int job_preview_label_attachment_cover_letter = 2132018489;
        public static int job_preview_label_attachment_cv = 2132018490;
        public static int job_preview_label_attachment_other_document = 2132018491;
        public static int job_preview_label_attachments = 2132018492;
        public static int job_preview_label_general_info = 2132018493;
        public static int job_screen_additional_text_cover_letter = 2132018526;
        public static int job_screen_cover_letter_word_counter = 2132018527;
        public static int job_screen_description_aff = 2132018528;
        public static int job_screen_description_cv_generated_from_job_profile = 2132018529;
        public static int job_screen_description_cv_jobprofile = 2132018530;
        public static int job_screen_description_cv_upload = 2132018531;
        public static int job_screen_description_cv_uploaded_to_job_profile = 2132018532;
        public static int job_screen_description_new_file_uploaded = 2132018533;
        public static int job_screen_description_other_documents = 2132018534;
        public static int job_screen_description_preview = 2132018535;
        public static int job_screen_subtitle_optional = 2132018536;
        public static int job_screen_title_aff = 2132018537;
        public static int job_screen_title_cover_letter = 2132018538;
        public static int job_screen_title_cv = 2132018539;
        public static int job_screen_title_general_info = 2132018540;
        public static int job_screen_title_other_documents = 2132018541;
        public static int job_success_description = 2132018548;
        public static int job_success_main_text = 2132018549;
        public static int job_toast_create_job_profile_to_use_this_option = 2132018556;
        public static int job_toast_upload_cv_to_job_profile_to_use_this_option = 2132018557;
        public static int job_toolbar_title_preview = 2132018558;

        private string() {}
    }
}
