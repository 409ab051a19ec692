package com.oblera.nmp.companyprofile;

public final class R {
    public static final class attr {
        public static int horizontal = 0x7f0402b7;
    }

    public static final class dimen {
        public static int brand_profile_banner_logo_height = 0x7f070077;
    }

    public static final class drawable {
        public static int agent_picture = 0x7f0800cf;
        public static int circular_ripple_mask = 0x7f080173;
        public static int company_logo = 0x7f0801a0;
        public static int edit_text_background = 0x7f0801c1;
        public static int edit_text_error_background = 0x7f0801c2;
        public static int ic_expand = 0x7f0802e7;
    }

    public static final class id {
        public static int agent_heading = 0x7f0a0095;
        public static int agent_image = 0x7f0a0096;
        public static int agent_name = 0x7f0a0097;
        public static int agent_phone_number_list = 0x7f0a0098;
        public static int agent_profile = 0x7f0a0099;
        public static int agent_title = 0x7f0a009a;
        public static int article_description = 0x7f0a00b1;
        public static int article_heading = 0x7f0a00b2;
        public static int article_image = 0x7f0a00b3;
        public static int article_link_borderless_button = 0x7f0a00b4;
        public static int article_link_button = 0x7f0a00b5;
        public static int article_list = 0x7f0a00b6;
        public static int background = 0x7f0a00c8;
        public static int background_space = 0x7f0a00c9;
        public static int brand_logo = 0x7f0a013c;
        public static int contact = 0x7f0a0249;
        public static int contact_content = 0x7f0a024a;
        public static int contact_group = 0x7f0a024b;
        public static int contact_options_bottom = 0x7f0a024d;
        public static int contact_options_top = 0x7f0a024e;
        public static int contact_title = 0x7f0a024f;
        public static int content = 0x7f0a0251;
        public static int email = 0x7f0a02d7;
        public static int email_display = 0x7f0a02d9;
        public static int endGuide = 0x7f0a02e5;
        public static int footer = 0x7f0a038f;
        public static int footer_ads = 0x7f0a0390;
        public static int footer_button = 0x7f0a0391;
        public static int footer_homepage = 0x7f0a0392;
        public static int footer_linear_layout = 0x7f0a0393;
        public static int footer_logo = 0x7f0a0394;
        public static int footer_logo_background = 0x7f0a0395;
        public static int footer_title = 0x7f0a0396;
        public static int header_background = 0x7f0a03f4;
        public static int header_button = 0x7f0a03f5;
        public static int header_logo = 0x7f0a03f6;
        public static int link_to_change_email = 0x7f0a0485;
        public static int mail_contact_option = 0x7f0a04a4;
        public static int name_input = 0x7f0a0568;
        public static int name_input_header = 0x7f0a0569;
        public static int other = 0x7f0a05de;
        public static int other_questions_input = 0x7f0a05df;
        public static int other_questions_input_char_count = 0x7f0a05e0;
        public static int other_questions_input_info = 0x7f0a05e1;
        public static int phone_contact_option = 0x7f0a0609;
        public static int phone_error_text = 0x7f0a060a;
        public static int phone_input = 0x7f0a060b;
        public static int phone_input_container = 0x7f0a060c;
        public static int phone_input_title = 0x7f0a060d;
        public static int questions = 0x7f0a0666;
        public static int questions_error_text = 0x7f0a0667;
        public static int questions_title = 0x7f0a0668;
        public static int realtorProfile = 0x7f0a06af;
        public static int realtor_profile_graph = 0x7f0a06b0;
        public static int send_questions_button = 0x7f0a077b;
        public static int send_questions_disclaimer = 0x7f0a077c;
        public static int show_contact_button = 0x7f0a07b2;
        public static int startGuide = 0x7f0a07f1;
        public static int title = 0x7f0a085b;
        public static int toRealtorProfile = 0x7f0a08ac;
    }

    public static final class integer {
        public static int phone_min_digits = 0x7f0b0058;
    }

    public static final class layout {
        public static int article_view = 0x7f0d005f;
        public static int brand_profile_agent_profile = 0x7f0d0071;
        public static int brand_profile_contact = 0x7f0d0072;
        public static int brand_profile_contact_mail = 0x7f0d0073;
        public static int brand_profile_contact_phone_entry = 0x7f0d0074;
        public static int brand_profile_footer_link = 0x7f0d0075;
        public static int brand_profile_question = 0x7f0d0076;
        public static int content_module_view = 0x7f0d00aa;
        public static int objectpage_view_brand_profile = 0x7f0d01d5;
    }

    public static final class navigation {
        public static int realtor_profile_graph = 0x7f110045;
    }

    public static final class string {
        public static int ads_link_text = 0x7f1400dd;
        public static int agent_heading_text = 0x7f1400e2;
        public static int buy_link_text = 0x7f1401ff;
        public static int change_email_text = 0x7f140236;
        public static int collapsed_header_button_text = 0x7f140268;
        public static int companyprofile_call = 0x7f14028a;
        public static int companyprofile_homepage = 0x7f14028b;
        public static int companyprofile_more_ads = 0x7f14028c;
        public static int companyprofile_org_number = 0x7f14028d;
        public static int companyprofile_realtor_profile = 0x7f14028e;
        public static int companyprofile_realtor_profile_callout = 0x7f14028f;
        public static int companyprofile_send_email = 0x7f140290;
        public static int contact_max_characters = 0x7f1402a7;
        public static int contact_message_disclaimer = 0x7f1402a8;
        public static int contact_title_text = 0x7f1402aa;
        public static int dsa_accepted = 0x7f14031c;
        public static int email_explanation = 0x7f140333;
        public static int email_title_text = 0x7f140336;
        public static int footer_button_text = 0x7f140449;
        public static int header_title_text = 0x7f1404a1;
        public static int homepage_link_text = 0x7f1404ac;
        public static int mail_contact_option_text = 0x7f14060a;
        public static int other_questions_error_message = 0x7f14081c;
        public static int other_questions_text = 0x7f14081d;
        public static int phone_contact_option_text = 0x7f14082e;
        public static int phone_error_message = 0x7f14082f;
        public static int phone_input_title_text = 0x7f140830;
        public static int questions_error_message = 0x7f1408df;
        public static int questions_title = 0x7f1408e0;
        public static int scroll_to_content_module = 0x7f140ad2;
        public static int send_failure_message = 0x7f140aee;
        public static int send_questions_button_text = 0x7f140af2;
        public static int send_questions_disclaimer = 0x7f140af3;
        public static int send_success_message = 0x7f140af4;
        public static int your_name = 0x7f140cbc;
    }

    public static final class styleable {
        public static int[] ContentModuleView = { 0x7f0402b7 };
        public static int ContentModuleView_horizontal = 0;
    }
}
