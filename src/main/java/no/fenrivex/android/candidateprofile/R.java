package no.fenrivex.android.candidateprofile;

public final class R {

    private R() {
    }

    public static final class attr {
        public static int dropDownEnabled = 2130969090;
        public static int filterName = 2130969178;

        private attr() {
        }
    }

    public static final class dimen {
        public static int box_plot_height = 2131165301;
        public static int bubble_arrow_down_height = 2131165307;
        public static int bubble_arrow_down_offset = 2131165308;
        public static int bubble_arrow_down_width = 2131165309;
        public static int job_rate_text_field_width = 2131165519;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int education_banner = 2131231171;
        public static int ellipse = 2131231172;
        public static int employment_banner = 2131231173;
        public static int emptysate_education = 2131231174;
        public static int emptystate_language = 2131231175;
        public static int emptystate_work_experiece = 2131231176;
        public static int fetching_recommendations = 2131231273;
        public static int graph_average = 2131231320;
        public static int graph_median = 2131231321;
        public static int graph_topquartile = 2131231322;
        public static int ic_clear_secondary_16dp = 2131231428;
        public static int ic_cv = 2131231439;
        public static int ic_download = 2131231448;
        public static int ic_eyeoff = 2131231470;
        public static int ic_eyeoff_24dp = 2131231471;
        public static int ic_graph_pie_24dp = 2131231496;
        public static int ic_job_search = 2131231518;
        public static int ic_jobprofile_small = 2131231519;
        public static int ic_mail_24dp = 2131231538;
        public static int ic_menu_horizontal = 2131231557;
        public static int ic_plus = 2131231671;
        public static int ic_recommendations = 2131231685;
        public static int ic_salary = 2131231690;
        public static int ic_send = 2131231703;
        public static int ic_upload = 2131231757;
        public static int jobprofile_background = 2131231800;
        public static int location_banner = 2131231816;
        public static int next_role_illustration = 2131231906;
        public static int personalization_disabled = 2131231956;
        public static int pie = 2131231962;
        public static int preferred_location = 2131231987;
        public static int preferred_role = 2131231988;
        public static int preferred_skills = 2131231989;
        public static int profile_completion_banner = 2131232000;
        public static int rectangle = 2131232140;
        public static int rectangle_orange = 2131232141;
        public static int salary = 2131232165;
        public static int salary_icon_24dp = 2131232166;
        public static int skills_banner = 2131232186;
        public static int ssb_logo = 2131232199;
        public static int tree = 2131232229;
        public static int work_situation = 2131232254;

        private drawable() {
        }
    }

    public static final class id {
        public static int job_market_front = 2131362900;
        public static int job_marketfront_graph = 2131362901;
        public static int job_profile_cv = 2131362902;
        public static int job_profile_salary = 2131362903;
        public static int job_title_check = 2131362906;
        public static int job_title_check_graph = 2131362907;
        public static int job_type = 2131362908;
        public static int job_type_graph = 2131362909;
        public static int jobprofile_onboarding_graph = 2131362910;
        public static int new_job_profile = 2131363204;
        public static int new_job_profile_graph = 2131363205;
        public static int onboarding_education = 2131363265;
        public static int onboarding_employment = 2131363266;
        public static int onboarding_location = 2131363267;
        public static int onboarding_next_role = 2131363268;
        public static int onboarding_skills = 2131363269;
        public static int salary_employment = 2131363613;
        public static int salary_employment_graph = 2131363614;
        public static int salary_info = 2131363615;
        public static int salary_info_graph = 2131363616;
        public static int salary_job_profile_check = 2131363617;
        public static int salary_job_profile_check_graph = 2131363618;
        public static int salary_landing = 2131363619;
        public static int salary_landing_graph = 2131363620;
        public static int salary_result = 2131363621;
        public static int salary_result_graph = 2131363622;
        public static int toJobProfileCV = 2131363978;
        public static int toJobTitleCheck = 2131363980;
        public static int toSalaryLanding = 2131364026;
        public static int toSkills = 2131364032;
        public static int work_situation = 2131364340;

        private id() {
        }
    }

    public static final class navigation {
        public static int job_marketfront_graph = 2131820566;
        public static int job_title_check_graph = 2131820569;
        public static int job_type_graph = 2131820570;
        public static int jobprofile_onboarding_graph = 2131820571;
        public static int new_job_profile_graph = 2131820592;
        public static int salary_employment_graph = 2131820636;
        public static int salary_info_graph = 2131820637;
        public static int salary_job_profile_check_graph = 2131820638;
        public static int salary_landing_graph = 2131820639;
        public static int salary_result_graph = 2131820640;

        private navigation() {
        }
    }

    public static final class plurals {
        public static int job_market_banner_headline = 2131886097;

        private plurals() {
        }
    }

    public static final class string {
        public static int add_button = 2132017356;
        public static int add_education_button = 2132017357;
        public static int add_language_button = 2132017358;
        public static int add_salary_text_button = 2132017359;
        public static int add_summary_button = 2132017360;
        public static int add_work_experience_button = 2132017362;
        public static int ai_generated_summary = 2132017402;
        public static int ai_summary_beta_tag = 2132017403;
        public static int ai_summary_continue_button_text = 2132017404;
        public static int ai_summary_deadline = 2132017405;
        public static int ai_summary_industry = 2132017406;
        public static int ai_summary_offers_title = 2132017407;
        public static int ai_summary_qualifications_title = 2132017408;
        public static int ai_summary_task_title = 2132017409;
        public static int ai_summary_working_languages = 2132017410;
        public static int average_salary_description = 2132017449;
        public static int banner_question_work_state = 2132017466;
        public static int banner_question_work_state_subtitle = 2132017467;
        public static int box_plot_average = 2132017518;
        public static int box_plot_average_explanation = 2132017519;
        public static int box_plot_data_meaning = 2132017520;
        public static int box_plot_explanation = 2132017521;
        public static int box_plot_median = 2132017522;
        public static int box_plot_median_explanation = 2132017523;
        public static int box_plot_quartiles = 2132017524;
        public static int box_plot_quartiles_explanation = 2132017525;
        public static int box_plot_salary_steps_title = 2132017526;
        public static int bullet_point = 2132017650;
        public static int change = 2132017716;
        public static int contact_info_input_error_text = 2132017827;
        public static int contact_info_invalid_email_error_text = 2132017828;
        public static int contact_info_invalid_phone_error_text = 2132017829;
        public static int contact_info_title_text = 2132017830;
        public static int cpo_contact_info_detail_text = 2132017862;
        public static int cpo_contact_info_full_name_hint = 2132017863;
        public static int cpo_contact_info_phone_hint = 2132017864;
        public static int create_new_employment = 2132017865;
        public static int current_education_text = 2132017868;
        public static int current_job_text = 2132017869;
        public static int cv_section_contact_info = 2132017873;
        public static int cv_section_education = 2132017874;
        public static int cv_section_employment = 2132017875;
        public static int cv_section_language = 2132017876;
        public static int cv_section_summary = 2132017877;
        public static int delete_salary_button_text = 2132017899;
        public static int documents_title = 2132017933;
        public static int drop_down_icon_content_desc = 2132017945;
        public static int edit_employer_name_text = 2132017951;
        public static int edit_job_title_text = 2132017952;
        public static int edit_salary_button_text = 2132017955;
        public static int education_empty_description = 2132017958;
        public static int education_info_title_text = 2132017959;
        public static int education_level_text = 2132017960;
        public static int education_title_text = 2132017961;
        public static int employer_input_validation_error_msg = 2132017975;
        public static int employer_name_hint = 2132017976;
        public static int employer_title_subtext = 2132017977;
        public static int employer_title_text = 2132017978;
        public static int employment_description = 2132017979;
        public static int employment_sector_government = 2132017980;
        public static int employment_sector_municipal = 2132017981;
        public static int employment_sector_private = 2132017982;
        public static int employment_sector_title_text = 2132017983;
        public static int employment_title_hint = 2132017984;
        public static int employment_title_subtext = 2132017985;
        public static int employment_title_text = 2132017986;
        public static int employment_toolbar_title = 2132017987;
        public static int empty_state_title = 2132017997;
        public static int encouragement_100 = 2132017998;
        public static int encouragement_60 = 2132017999;
        public static int encouragement_70 = 2132018000;
        public static int encouragement_80 = 2132018001;
        public static int encouragement_90 = 2132018002;
        public static int end_date_error_text = 2132018003;
        public static int experience_range_max = 2132018081;
        public static int file_delete_text = 2132018207;
        public static int file_download_text = 2132018208;
        public static int filter_bottom_sheet_reset = 2132018216;
        public static int filter_bottom_sheet_title = 2132018217;
        public static int filter_salary_experience_title = 2132018219;
        public static int filter_salary_leadership_title = 2132018220;
        public static int filter_salary_sector_title = 2132018221;
        public static int gender_desc_text = 2132018311;
        public static int gender_dropdown_text = 2132018312;
        public static int gender_title_text = 2132018313;
        public static int job_details_title_text = 2132018413;
        public static int job_info_skills_title = 2132018447;
        public static int job_location_title = 2132018471;
        public static int job_market_banner_hi_default = 2132018472;
        public static int job_market_banner_hi_name = 2132018473;
        public static int job_market_banner_subtitle = 2132018474;
        public static int job_market_front_emptystate_enable_personalization_button = 2132018475;
        public static int job_market_front_emptystate_fetching_jobs = 2132018476;
        public static int job_market_front_emptystate_no_recommendations_message = 2132018477;
        public static int job_market_front_emptystate_personalization_disabled_message = 2132018478;
        public static int job_market_front_emptystate_search_alternative = 2132018479;
        public static int job_market_front_smartsearch_button_beta_label = 2132018480;
        public static int job_market_front_smartsearch_button_description = 2132018481;
        public static int job_market_front_smartsearch_button_title = 2132018482;
        public static int job_market_front_title = 2132018483;
        public static int job_profile_activities_header = 2132018494;
        public static int job_profile_applied_jobs = 2132018495;
        public static int job_profile_applied_jobs_desc = 2132018496;
        public static int job_profile_check_desc = 2132018497;
        public static int job_profile_compare_salary = 2132018498;
        public static int job_profile_cv = 2132018499;
        public static int job_profile_cv_desc = 2132018500;
        public static int job_profile_desired_next_job = 2132018501;
        public static int job_profile_education_delete_confirmation_desc = 2132018502;
        public static int job_profile_employemnt_list_title = 2132018503;
        public static int job_profile_employer_delete_confirmation_desc = 2132018504;
        public static int job_profile_favorites = 2132018505;
        public static int job_profile_favorites_desc = 2132018506;
        public static int job_profile_followed_companies = 2132018507;
        public static int job_profile_followed_companies_desc = 2132018508;
        public static int job_profile_from_and_to_date = 2132018509;
        public static int job_profile_item_delete_confirmation_title = 2132018510;
        public static int job_profile_onboarding_landing_line_1 = 2132018511;
        public static int job_profile_onboarding_landing_line_2 = 2132018512;
        public static int job_profile_onboarding_landing_line_3 = 2132018513;
        public static int job_profile_onboarding_landing_sub_title_text = 2132018514;
        public static int job_profile_onboarding_landing_title = 2132018515;
        public static int job_profile_text = 2132018516;
        public static int job_profile_title = 2132018517;
        public static int job_profile_tools_header = 2132018518;
        public static int job_profile_upload_cv = 2132018519;
        public static int job_situation = 2132018542;
        public static int job_situation_description = 2132018543;
        public static int job_situation_employed = 2132018544;
        public static int job_situation_student = 2132018545;
        public static int job_situation_unemployed = 2132018546;
        public static int job_title_check_postfix = 2132018551;
        public static int job_title_check_prefix = 2132018552;
        public static int job_title_check_search_title = 2132018553;
        public static int job_title_check_suggestion_desc = 2132018554;
        public static int job_title_check_toolbar_heading = 2132018555;
        public static int job_type_dropdown = 2132018559;
        public static int jobprofile_now = 2132018560;
        public static int language_empty_description = 2132018573;
        public static int language_item_title_text = 2132018574;
        public static int language_level_text = 2132018575;
        public static int location_empty_description = 2132018593;
        public static int location_section = 2132018595;
        public static int location_title_hint = 2132018597;
        public static int location_title_text = 2132018598;
        public static int locations_autocomplete_hint = 2132018601;
        public static int locations_autocomplete_hint_text = 2132018602;
        public static int login_from_another_account_button_text = 2132018608;
        public static int logout_alert_are_you_sure = 2132018618;
        public static int logout_alert_confirmation_message = 2132018619;
        public static int logout_alert_log_out = 2132018620;
        public static int marketfront_email_toggle_text_disabled = 2132018716;
        public static int marketfront_email_toggle_text_enabled = 2132018717;
        public static int marketfront_no_salary_description_label = 2132018718;
        public static int marketfront_recommendations_for_you_description_label = 2132018719;
        public static int marketfront_recommendations_for_you_title_label = 2132018720;
        public static int marketfront_salary_label = 2132018721;
        public static int marketfront_salary_years_of_experience_label = 2132018722;
        public static int marketfront_your_jobprofile_label = 2132018723;
        public static int missing_fields_description = 2132018774;
        public static int missing_fields_progress_label = 2132018775;
        public static int missing_fields_title = 2132018776;
        public static int next_button_text = 2132019118;
        public static int next_role_employment_question = 2132019119;
        public static int next_role_employment_title_subtext = 2132019120;
        public static int next_role_employment_type_desc = 2132019121;
        public static int next_role_employment_type_subtext = 2132019122;
        public static int next_role_item_title_text = 2132019123;
        public static int next_role_location_question = 2132019124;
        public static int next_role_tab_title = 2132019125;
        public static int onboarding_create_profile = 2132019209;
        public static int onboarding_step_skills = 2132019221;
        public static int profile_add_button_text = 2132019319;
        public static int profile_delete = 2132019329;
        public static int profile_delete_action_warning = 2132019330;
        public static int profile_delete_file_action_confirm = 2132019331;
        public static int profile_delete_file_action_title = 2132019332;
        public static int profile_delete_subtext = 2132019333;
        public static int profile_file_download_started = 2132019336;
        public static int profile_recommendation_button_text = 2132019339;
        public static int role_empty_description = 2132019785;
        public static int role_section = 2132019786;
        public static int salary_card_title = 2132019801;
        public static int salary_category_text = 2132019802;
        public static int salary_data_quality_excellent = 2132019803;
        public static int salary_data_quality_excellent_description = 2132019804;
        public static int salary_data_quality_good = 2132019805;
        public static int salary_data_quality_good_description = 2132019806;
        public static int salary_data_quality_limited = 2132019807;
        public static int salary_data_quality_limited_description = 2132019808;
        public static int salary_data_quality_minimum = 2132019809;
        public static int salary_data_quality_minimum_description = 2132019810;
        public static int salary_data_quality_ssb_description = 2132019811;
        public static int salary_data_quality_title = 2132019812;
        public static int salary_empty_state_desc_text = 2132019813;
        public static int salary_full_time_salary_description = 2132019814;
        public static int salary_info_additional_responsibility_desc = 2132019815;
        public static int salary_info_additional_responsibility_no = 2132019816;
        public static int salary_info_additional_responsibility_title = 2132019817;
        public static int salary_info_additional_responsibility_yes = 2132019818;
        public static int salary_info_base_salary_desc = 2132019819;
        public static int salary_info_base_salary_desc_part_time = 2132019820;
        public static int salary_info_base_salary_title = 2132019821;
        public static int salary_info_base_salary_title_part_time = 2132019822;
        public static int salary_info_base_salary_validation_error = 2132019823;
        public static int salary_info_bonus_desc = 2132019824;
        public static int salary_info_bonus_title = 2132019825;
        public static int salary_info_bonus_validation_error = 2132019826;
        public static int salary_info_experience_desc = 2132019827;
        public static int salary_info_experience_max_years = 2132019828;
        public static int salary_info_experience_title = 2132019829;
        public static int salary_info_experience_years = 2132019830;
        public static int salary_info_toolbar_title = 2132019831;
        public static int salary_info_total_salary_title = 2132019832;
        public static int salary_item_title_text = 2132019833;
        public static int salary_job_type_full_time = 2132019834;
        public static int salary_job_type_full_time_desc = 2132019835;
        public static int salary_job_type_part_time = 2132019836;
        public static int salary_job_type_part_time_desc = 2132019837;
        public static int salary_job_type_part_time_title = 2132019838;
        public static int salary_job_type_title = 2132019839;
        public static int salary_job_type_toolbar_title = 2132019840;
        public static int salary_landing_start_button_text = 2132019841;
        public static int salary_landing_title = 2132019842;
        public static int salary_landing_title_desc = 2132019843;
        public static int salary_landing_title_desc_anonymous = 2132019844;
        public static int salary_landing_title_desc_email = 2132019845;
        public static int salary_landing_title_desc_privacy = 2132019846;
        public static int salary_landing_toolbar_title = 2132019847;
        public static int salary_linked_to_jobprofile_text = 2132019848;
        public static int salary_part_time_annual = 2132019849;
        public static int salary_part_time_annual_desc = 2132019850;
        public static int salary_part_time_empty_state_button_title = 2132019851;
        public static int salary_part_time_empty_state_desc = 2132019852;
        public static int salary_part_time_empty_state_title = 2132019853;
        public static int salary_part_time_hourly = 2132019854;
        public static int salary_part_time_hourly_desc = 2132019855;
        public static int salary_personal_comparison_description = 2132019856;
        public static int salary_result_average_salary_desc_above_average = 2132019857;
        public static int salary_result_average_salary_desc_below_average = 2132019858;
        public static int salary_result_average_salary_desc_no_salary = 2132019859;
        public static int salary_result_average_salary_title = 2132019860;
        public static int salary_result_data_quality_desc = 2132019861;
        public static int salary_result_data_quality_title = 2132019862;
        public static int salary_result_go_to_job_profile_button_title = 2132019863;
        public static int salary_result_job_profile_desc = 2132019864;
        public static int salary_result_lower_quartile_lable = 2132019865;
        public static int salary_result_median_lable = 2132019866;
        public static int salary_result_no_salary_lable = 2132019867;
        public static int salary_result_salary_comparison_desc_above_median_quartile = 2132019868;
        public static int salary_result_salary_comparison_desc_below_median_quartile = 2132019869;
        public static int salary_result_salary_comparison_desc_lower_quartile = 2132019870;
        public static int salary_result_salary_comparison_desc_upper_quartile = 2132019871;
        public static int salary_result_salary_comparison_desc_without_salary = 2132019872;
        public static int salary_result_salary_comparison_title = 2132019873;
        public static int salary_result_similar_job_title = 2132019874;
        public static int salary_result_ssb_desc = 2132019875;
        public static int salary_result_ssb_title = 2132019876;
        public static int salary_result_thank_you_desc = 2132019877;
        public static int salary_result_thank_you_title = 2132019878;
        public static int salary_result_toolbar_title = 2132019879;
        public static int salary_result_upper_quartile_lable = 2132019880;
        public static int salary_sheet_title = 2132019881;
        public static int save_button_text = 2132019886;
        public static int school_hint_text = 2132019918;
        public static int school_question_text = 2132019919;
        public static int school_question_text_student = 2132019920;
        public static int school_text = 2132019921;
        public static int show_less = 2132020041;
        public static int skills_autocomplete_hint = 2132020052;
        public static int skills_empty_description = 2132020053;
        public static int skills_question_subtext = 2132020054;
        public static int skills_section = 2132020055;
        public static int specialisation_question_text = 2132020083;
        public static int specialisation_question_text_students = 2132020084;
        public static int specialisation_text = 2132020085;
        public static int specialization_hint_text = 2132020086;
        public static int suggestion_text = 2132020118;
        public static int summary_empty_description = 2132020122;
        public static int summary_hint_text = 2132020123;
        public static int summary_item_title_text = 2132020124;
        public static int summary_location_item_title = 2132020125;
        public static int total_salary_text = 2132020204;
        public static int upload_cv = 2132020359;
        public static int weekly_digest = 2132020398;
        public static int weekly_job_recommendations = 2132020399;
        public static int work_experience_empty_description = 2132020404;
        public static int your_job_profile_tab_title = 2132020409;

        private string() {
        }
    }

    public static final class styleable {
        public static int AutoComplete_dropDownEnabled = 0;
        public static int AutoComplete_filterName = 1;
        public static int[] AutoComplete = {2130969090, 2130969178};

        private styleable() {
        }
    }
}
