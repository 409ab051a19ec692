package com.oblera.nmp.mobility.adinput;

public final class R {
    public static final class attr {
        public static int expandList = 0x7f040232;
    }

    public static final class dimen {
        public static int adinput_vehicle_lookup_variant_list_item_height = 0x7f070059;
    }

    public static final class drawable {
        public static int ic_check = 0x7f0802b3;
        public static int ic_mobility_eid_verification = 0x7f08034e;
        public static int ic_stat_item_cursor_16dp = 0x7f0803f0;
        public static int image_bankid_logo = 0x7f08042a;
        public static int image_marketplace_nettbil_small = 0x7f08042b;
        public static int image_smidig_bankid_page_two = 0x7f08042d;
    }

    public static final class id {
        public static int ad_info_box = 0x7f0a0063;
        public static int ad_management_action_upsale_compose = 0x7f0a0066;
        public static int ad_management_actions_recycler = 0x7f0a0067;
        public static int ad_management_content_container = 0x7f0a0068;
        public static int ad_management_refresh = 0x7f0a006a;
        public static int ad_management_result_layout = 0x7f0a006b;
        public static int ad_management_sale_process_entry_container = 0x7f0a006c;
        public static int ad_management_statistics = 0x7f0a006d;
        public static int adinput_smidig = 0x7f0a0091;
        public static int content_scroll_view = 0x7f0a025a;
        public static int create_ad_vehicle_lookup = 0x7f0a0271;
        public static int image_sorting_graph = 0x7f0a041e;
        public static int license_plate_field = 0x7f0a0479;
        public static int market_segment_selector = 0x7f0a04bf;
        public static int mobilityGuide = 0x7f0a04f2;
        public static int mobility_ad_base_product = 0x7f0a04fb;
        public static int mobility_ad_editor_graph = 0x7f0a04fc;
        public static int mobility_ad_management = 0x7f0a04fd;
        public static int mobility_ad_management_graph = 0x7f0a04fe;
        public static int mobility_adinput_graph = 0x7f0a04ff;
        public static int mobility_base_product_graph = 0x7f0a0500;
        public static int mobility_confirmation = 0x7f0a0501;
        public static int mobility_confirmation_graph = 0x7f0a0502;
        public static int mobility_editor = 0x7f0a0503;
        public static int mobility_eid_verification = 0x7f0a0504;
        public static int mobility_eid_verification_graph = 0x7f0a0505;
        public static int mobility_market_segment_selector = 0x7f0a050a;
        public static int mobility_payment_graph = 0x7f0a050b;
        public static int mobility_payment_methods = 0x7f0a050c;
        public static int mobility_payment_processing = 0x7f0a050d;
        public static int mobility_payment_processing_graph = 0x7f0a050e;
        public static int mobility_publish_choices = 0x7f0a050f;
        public static int mobility_publish_graph = 0x7f0a0510;
        public static int mobility_upsale = 0x7f0a0513;
        public static int mobility_upsale_graph = 0x7f0a0514;
        public static int radio_button = 0x7f0a066b;
        public static int smidig_native_graph = 0x7f0a07c1;
        public static int text_input_layout = 0x7f0a0843;
        public static int text_view = 0x7f0a0845;
        public static int toAdInputSmidig = 0x7f0a086b;
        public static int toBaseProduct = 0x7f0a0870;
        public static int toConfirmation = 0x7f0a0873;
        public static int toEditor = 0x7f0a087a;
        public static int toImageSorting = 0x7f0a0888;
        public static int toMobilityAdManagementGraph = 0x7f0a0891;
        public static int toMobilityEidVerification = 0x7f0a0893;
        public static int toMobilityGraph = 0x7f0a0894;
        public static int toMobilityMarketSegmentSelector = 0x7f0a0895;
        public static int toPaymentMethods = 0x7f0a08a0;
        public static int toPaymentProcessing = 0x7f0a08a1;
        public static int toPublishChoices = 0x7f0a08a6;
        public static int toSmidigNative = 0x7f0a08c1;
        public static int toUpsale = 0x7f0a08c4;
        public static int toVehicleLookup = 0x7f0a08c5;
        public static int toVehicleSalesOptionsSelector = 0x7f0a08c6;
        public static int toolbar_container = 0x7f0a08c9;
        public static int vehicle_lookup_continue = 0x7f0a0908;
        public static int vehicle_lookup_graph = 0x7f0a0909;
        public static int vehicle_lookup_info = 0x7f0a090a;
        public static int vehicle_lookup_progress = 0x7f0a090b;
        public static int vehicle_lookup_search_button = 0x7f0a090c;
        public static int vehicle_lookup_skip = 0x7f0a090d;
        public static int vehicle_lookup_summary = 0x7f0a090e;
        public static int vehicle_lookup_summary_container = 0x7f0a090f;
        public static int vehicle_sales_options_selector = 0x7f0a0910;
        public static int vehicle_sales_options_selector_graph = 0x7f0a0911;
        public static int vehicle_variant_label = 0x7f0a0912;
        public static int vehicle_variant_list = 0x7f0a0913;
    }

    public static final class integer {
        public static int licence_plate_max_characters = 0x7f0b0019;
        public static int licence_plate_min_characters = 0x7f0b001a;
    }

    public static final class layout {
        public static int adinput_vehicle_lookup = 0x7f0d004f;
        public static int adinput_vehicle_lookup_variant_item = 0x7f0d0050;
        public static int adinput_vehicle_lookup_variant_list = 0x7f0d0051;
        public static int mobility_adinput_ad_management_screen = 0x7f0d015b;
    }

    public static final class navigation {
        public static int mobility_ad_editor_graph = 0x7f11001f;
        public static int mobility_ad_management_graph = 0x7f110020;
        public static int mobility_adinput_graph = 0x7f110021;
        public static int mobility_base_product_graph = 0x7f110022;
        public static int mobility_confirmation_graph = 0x7f110023;
        public static int mobility_eid_verification_graph = 0x7f110024;
        public static int mobility_payment_graph = 0x7f110026;
        public static int mobility_payment_processing_graph = 0x7f110027;
        public static int mobility_publish_graph = 0x7f110028;
        public static int mobility_upsale_graph = 0x7f11002b;
        public static int smidig_graph = 0x7f110063;
        public static int vehicle_lookup_graph = 0x7f110067;
        public static int vehicle_sales_options_selector_graph = 0x7f110068;
    }

    public static final class string {
        public static int ad_vehicle_lookup_car_lookup_error = 0x7f1400bd;
        public static int ad_vehicle_lookup_car_lookup_info = 0x7f1400be;
        public static int ad_vehicle_lookup_car_lookup_invalid_input = 0x7f1400bf;
        public static int ad_vehicle_lookup_car_lookup_not_found = 0x7f1400c0;
        public static int ad_vehicle_lookup_car_lookup_skip = 0x7f1400c1;
        public static int ad_vehicle_lookup_car_lookup_variant_label = 0x7f1400c2;
        public static int ad_vehicle_lookup_license_plate = 0x7f1400c3;
        public static int ad_vehicle_lookup_license_plate_empty_dialog_message = 0x7f1400c4;
        public static int ad_vehicle_lookup_license_plate_empty_dialog_negative_button = 0x7f1400c5;
        public static int ad_vehicle_lookup_license_plate_empty_dialog_positive_button = 0x7f1400c6;
        public static int ad_vehicle_lookup_license_plate_empty_dialog_title = 0x7f1400c7;
        public static int ad_vehicle_lookup_search_for_vehicle = 0x7f1400c8;
        public static int ad_vehicle_lookup_unknown_variant = 0x7f1400c9;
        public static int ad_vehicle_title_new_ad = 0x7f1400ca;
        public static int content_description_external_link_icon = 0x7f1402b2;
        public static int market_segment_selector_nettbil_moved_hint = 0x7f140615;
        public static int market_selector_choose_market_title = 0x7f140616;
        public static int market_selector_sell_with_smp_marketplace_button = 0x7f14061a;
        public static int market_selector_sell_with_smp_marketplace_text = 0x7f14061b;
        public static int mobility_bankid_verification_explanation = 0x7f14065d;
        public static int mobility_confirm_identity_message = 0x7f14065e;
        public static int mobility_confirm_with_bankid = 0x7f14065f;
        public static int mobility_eid_cancel = 0x7f140661;
        public static int mobility_eid_explanation_point_1 = 0x7f140662;
        public static int mobility_eid_explanation_point_2 = 0x7f140663;
        public static int mobility_eid_explanation_point_3 = 0x7f140664;
        public static int mobility_identity_icon = 0x7f140667;
    }

    public static final class styleable {
        public static int[] AdInputVehicleLookupVariantList = {0x7f040232};
        public static int AdInputVehicleLookupVariantList_expandList = 0;
    }
}
