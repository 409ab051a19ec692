package com.oblera.nmp.realestate.adinput;

public final class R {

    public static final class id {
        public static int ad_info_box = 2131361891;
        public static int ad_management_action_upsale_compose = 2131361894;
        public static int ad_management_actions_recycler = 2131361895;
        public static int ad_management_content_container = 2131361896;
        public static int ad_management_refresh = 2131361898;
        public static int ad_management_result_layout = 2131361899;
        public static int ad_management_sale_process_entry_container = 2131361900;
        public static int ad_management_statistics = 2131361901;
        public static int image_sorting_graph = 2131362846;
        public static int market_segment_selector = 2131363007;
        public static int real_estate_ad_base_product = 2131363452;
        public static int real_estate_ad_editor_graph = 2131363453;
        public static int real_estate_ad_management = 2131363454;
        public static int real_estate_ad_management_graph = 2131363455;
        public static int real_estate_adinput_graph = 2131363456;
        public static int real_estate_base_product_graph = 2131363457;
        public static int real_estate_confirmation = 2131363458;
        public static int real_estate_confirmation_graph = 2131363459;
        public static int real_estate_editor = 2131363460;
        public static int real_estate_payment_graph = 2131363474;
        public static int real_estate_payment_methods = 2131363475;
        public static int real_estate_payment_processing = 2131363476;
        public static int real_estate_payment_processing_graph = 2131363477;
        public static int real_estate_publish_choices = 2131363481;
        public static int real_estate_publish_graph = 2131363482;
        public static int real_estate_upsale = 2131363484;
        public static int real_estate_upsale_graph = 2131363485;
        public static int toBaseProduct = 2131363952;
        public static int toEditor = 2131363962;
        public static int toImageSorting = 2131363976;
        public static int toPaymentMethods = 2131364000;
        public static int toPaymentProcessing = 2131364001;
        public static int toPublishChoices = 2131364006;
        public static int toRealEstateAdManagementGraph = 2131364007;
        public static int toRealEstateEditor = 2131364009;
        public static int toRealEstateGraph = 2131364010;
        public static int toUpsale = 2131364036;
    }

    public static final class layout {
        public static int realestate_adinput_ad_management_screen = 2131558916;
    }

    public static final class navigation {
        public static int real_estate_ad_editor_graph = 2131820602;
        public static int real_estate_ad_management_graph = 2131820603;
        public static int real_estate_adinput_graph = 2131820604;
        public static int real_estate_base_product_graph = 2131820605;
        public static int real_estate_confirmation_graph = 2131820606;
        public static int real_estate_payment_graph = 2131820607;
        public static int real_estate_payment_processing_graph = 2131820608;
        public static int real_estate_publish_graph = 2131820609;
        public static int real_estate_upsale_graph = 2131820611;
    }
}
