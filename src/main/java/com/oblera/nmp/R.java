package com.oblera.nmp;

public final class R {

    public static final class color {
        // aapt resource value: 0x7f06001d
        public static int appicon_background = 0x7f06001d;
    }

    public static final class drawable {
        // aapt resource value: 0x7f0800db
        public static int appicon_foreground = 0x7f0800db;
        // aapt resource value: 0x7f0800dc
        public static int appicon_monochrome = 0x7f0800dc;
    }

    public static final class id {
        // aapt resource value: 0x7f0a00fe
        public static int bottom_navigation = 0x7f0a00fe;
        // aapt resource value: 0x7f0a0168
        public static int category_explorer = 0x7f0a0168;
        // aapt resource value: 0x7f0a0169
        public static int category_explorer_graph = 0x7f0a0169;
        // aapt resource value: 0x7f0a027f
        public static int customer_service_chat = 0x7f0a027f;
        // aapt resource value: 0x7f0a0398
        public static int foundation_create_ad_graph = 0x7f0a0398;
        // aapt resource value: 0x7f0a039b
        public static int foundation_new_ad = 0x7f0a039b;
        // aapt resource value: 0x7f0a03c8
        public static int frontpage = 0x7f0a03c8;
        // aapt resource value: 0x7f0a03c9
        public static int frontpage_graph = 0x7f0a03c9;
        // aapt resource value: 0x7f0a03db
        public static int goToExploreBap = 0x7f0a03db;
        // aapt resource value: 0x7f0a03f0
        public static int handbrake_container = 0x7f0a03f0;
        // aapt resource value: 0x7f0a0553
        public static int my_page = 0x7f0a0553;
        // aapt resource value: 0x7f0a0554
        public static int my_page_privacy = 0x7f0a0554;
        // aapt resource value: 0x7f0a0555
        public static int my_pages_about = 0x7f0a0555;
        // aapt resource value: 0x7f0a0556
        public static int my_pages_content_card_editor = 0x7f0a0556;
        // aapt resource value: 0x7f0a0557
        public static int my_pages_debug = 0x7f0a0557;
        // aapt resource value: 0x7f0a0558
        public static int my_pages_follow_settings = 0x7f0a0558;
        // aapt resource value: 0x7f0a0559
        public static int my_pages_hybrid_view = 0x7f0a0559;
        // aapt resource value: 0x7f0a055a
        public static int my_pages_settings = 0x7f0a055a;
        // aapt resource value: 0x7f0a055b
        public static int my_transactions_graph = 0x7f0a055b;
        // aapt resource value: 0x7f0a0561
        public static int mypage_graph = 0x7f0a0561;
        // aapt resource value: 0x7f0a056c
        public static int nav_host_container = 0x7f0a056c;
        // aapt resource value: 0x7f0a0591
        public static int notification_center = 0x7f0a0591;
        // aapt resource value: 0x7f0a0593
        public static int notification_center_graph = 0x7f0a0593;
        // aapt resource value: 0x7f0a06d1
        public static int recommerce_shop_profile_page_graph = 0x7f0a06d1;
        // aapt resource value: 0x7f0a070f
        public static int root_graph = 0x7f0a070f;
        // aapt resource value: 0x7f0a0789
        public static int settings = 0x7f0a0789;
        // aapt resource value: 0x7f0a07a6
        public static int sheet_container = 0x7f0a07a6;
        // aapt resource value: 0x7f0a0851
        public static int third_party_libraries = 0x7f0a0851;
        // aapt resource value: 0x7f0a086a
        public static int toAbout = 0x7f0a086a;
        // aapt resource value: 0x7f0a086c
        public static int toAdManagement = 0x7f0a086c;
        // aapt resource value: 0x7f0a086d
        public static int toAdinputShipping = 0x7f0a086d;
        // aapt resource value: 0x7f0a086f
        public static int toBapExplore = 0x7f0a086f;
        // aapt resource value: 0x7f0a0870
        public static int toBaseProduct = 0x7f0a0870;
        // aapt resource value: 0x7f0a0872
        public static int toCategoryExplorer = 0x7f0a0872;
        // aapt resource value: 0x7f0a0873
        public static int toConfirmation = 0x7f0a0873;
        // aapt resource value: 0x7f0a0874
        public static int toContentCardEditor = 0x7f0a0874;
        // aapt resource value: 0x7f0a0875
        public static int toConversation = 0x7f0a0875;
        // aapt resource value: 0x7f0a0878
        public static int toCustomerServiceChat = 0x7f0a0878;
        // aapt resource value: 0x7f0a0879
        public static int toDebug = 0x7f0a0879;
        // aapt resource value: 0x7f0a087a
        public static int toEditor = 0x7f0a087a;
        // aapt resource value: 0x7f0a087c
        public static int toFavoriteFolders = 0x7f0a087c;
        // aapt resource value: 0x7f0a087e
        public static int toFeedbackInput = 0x7f0a087e;
        // aapt resource value: 0x7f0a087f
        public static int toFollowPage = 0x7f0a087f;
        // aapt resource value: 0x7f0a0880
        public static int toFollowSettings = 0x7f0a0880;
        // aapt resource value: 0x7f0a0881
        public static int toFoundationMyAdsGraph = 0x7f0a0881;
        // aapt resource value: 0x7f0a0882
        public static int toFoundationNewAd = 0x7f0a0882;
        // aapt resource value: 0x7f0a0883
        public static int toFrontpage = 0x7f0a0883;
        // aapt resource value: 0x7f0a0885
        public static int toGlobalSearch = 0x7f0a0885;
        // aapt resource value: 0x7f0a0886
        public static int toHybridScreen = 0x7f0a0886;
        // aapt resource value: 0x7f0a0887
        public static int toHybridViewDemo = 0x7f0a0887;
        // aapt resource value: 0x7f0a0889
        public static int toJobMarketFront = 0x7f0a0889;
        // aapt resource value: 0x7f0a088b
        public static int toJobSearch = 0x7f0a088b;
        // aapt resource value: 0x7f0a0890
        public static int toMessaging = 0x7f0a0890;
        // aapt resource value: 0x7f0a0891
        public static int toMobilityAdManagementGraph = 0x7f0a0891;
        // aapt resource value: 0x7f0a0892
        public static int toMobilityConfirmation = 0x7f0a0892;
        // aapt resource value: 0x7f0a0893
        public static int toMobilityEidVerification = 0x7f0a0893;
        // aapt resource value: 0x7f0a0894
        public static int toMobilityGraph = 0x7f0a0894;
        // aapt resource value: 0x7f0a0896
        public static int toMobilitySearch = 0x7f0a0896;
        // aapt resource value: 0x7f0a0897
        public static int toMobilityTransactionProcess = 0x7f0a0897;
        // aapt resource value: 0x7f0a0898
        public static int toMyPages = 0x7f0a0898;
        // aapt resource value: 0x7f0a0899
        public static int toMyTransactions = 0x7f0a0899;
        // aapt resource value: 0x7f0a089a
        public static int toNewAd = 0x7f0a089a;
        // aapt resource value: 0x7f0a089b
        public static int toNotificationCenter = 0x7f0a089b;
        // aapt resource value: 0x7f0a089c
        public static int toNotificationDetailFragment = 0x7f0a089c;
        // aapt resource value: 0x7f0a089d
        public static int toNotificationSettings = 0x7f0a089d;
        // aapt resource value: 0x7f0a08a0
        public static int toPaymentMethods = 0x7f0a08a0;
        // aapt resource value: 0x7f0a08a1
        public static int toPaymentProcessing = 0x7f0a08a1;
        // aapt resource value: 0x7f0a08a2
        public static int toPickBuyer = 0x7f0a08a2;
        // aapt resource value: 0x7f0a08a3
        public static int toPoiMap = 0x7f0a08a3;
        // aapt resource value: 0x7f0a08a4
        public static int toPrivacySettings = 0x7f0a08a4;
        // aapt resource value: 0x7f0a08a5
        public static int toPrivateFeedbackList = 0x7f0a08a5;
        // aapt resource value: 0x7f0a08a7
        public static int toRealEstateAdManagementGraph = 0x7f0a08a7;
        // aapt resource value: 0x7f0a08a8
        public static int toRealEstateConfirmation = 0x7f0a08a8;
        // aapt resource value: 0x7f0a08aa
        public static int toRealEstateGraph = 0x7f0a08aa;
        // aapt resource value: 0x7f0a08ab
        public static int toRealEstateSearch = 0x7f0a08ab;
        // aapt resource value: 0x7f0a08ad
        public static int toRecommerceAdManagementGraph = 0x7f0a08ad;
        // aapt resource value: 0x7f0a08ae
        public static int toRecommerceAddPhotos = 0x7f0a08ae;
        // aapt resource value: 0x7f0a08af
        public static int toRecommerceCamera = 0x7f0a08af;
        // aapt resource value: 0x7f0a08b0
        public static int toRecommerceConfirmation = 0x7f0a08b0;
        // aapt resource value: 0x7f0a08b1
        public static int toRecommerceEidVerification = 0x7f0a08b1;
        // aapt resource value: 0x7f0a08b2
        public static int toRecommerceGraph = 0x7f0a08b2;
        // aapt resource value: 0x7f0a08b3
        public static int toRecommerceMarketSelector = 0x7f0a08b3;
        // aapt resource value: 0x7f0a08b4
        public static int toRecommerceSearch = 0x7f0a08b4;
        // aapt resource value: 0x7f0a08b5
        public static int toRecommerceShopProfilePage = 0x7f0a08b5;
        // aapt resource value: 0x7f0a08b7
        public static int toReportFraudHybrid = 0x7f0a08b7;
        // aapt resource value: 0x7f0a08b8
        public static int toSalaryEmployment = 0x7f0a08b8;
        // aapt resource value: 0x7f0a08b9
        public static int toSalaryInfo = 0x7f0a08b9;
        // aapt resource value: 0x7f0a08be
        public static int toSettings = 0x7f0a08be;
        // aapt resource value: 0x7f0a08c2
        public static int toStory = 0x7f0a08c2;
        // aapt resource value: 0x7f0a08c3
        public static int toUnsupportedVerticalsGraph = 0x7f0a08c3;
        // aapt resource value: 0x7f0a08c4
        public static int toUpsale = 0x7f0a08c4;
        // aapt resource value: 0x7f0a08cb
        public static int tooltip_textview = 0x7f0a08cb;
    }

    public static final class layout {
        // aapt resource value: 0x7f0d00fa
        public static int finn_tooltip = 0x7f0d00fa;
        // aapt resource value: 0x7f0d01bf
        public static int nmp = 0x7f0d01bf;
    }

    public static final class mipmap {
        // aapt resource value: 0x7f100000
        public static int appicon = 0x7f100000;
        // aapt resource value: 0x7f100001
        public static int appicon_round = 0x7f100001;
    }

    public static final class navigation {
        // aapt resource value: 0x7f11002d
        public static int my_page_graph = 0x7f11002d;
        // aapt resource value: 0x7f11005b
        public static int root_graph_file = 0x7f11005b;
    }

    public static final class string {
        // aapt resource value: 0x7f140094
        public static int ad_in_route = 0x7f140094;
        // aapt resource value: 0x7f140241
        public static int chat_route = 0x7f140241;
        // aapt resource value: 0x7f14026c
        public static int com_google_firebase_crashlytics_mapping_file_id = 0x7f14026c;
        // aapt resource value: 0x7f1402e6
        public static int default_web_client_id = 0x7f1402e6;
        // aapt resource value: 0x7f140478
        public static int frontpage_route = 0x7f140478;
        // aapt resource value: 0x7f140486
        public static int gcm_defaultSenderId = 0x7f140486;
        // aapt resource value: 0x7f140496
        public static int google_api_key = 0x7f140496;
        // aapt resource value: 0x7f140497
        public static int google_app_id = 0x7f140497;
        // aapt resource value: 0x7f140498
        public static int google_crash_reporting_api_key = 0x7f140498;
        // aapt resource value: 0x7f140499
        public static int google_storage_bucket = 0x7f140499;
        // aapt resource value: 0x7f140785
        public static int my_pages_route = 0x7f140785;
        // aapt resource value: 0x7f1407c8
        public static int notification_center_route = 0x7f1407c8;
        // aapt resource value: 0x7f140897
        public static int project_id = 0x7f140897;
    }

    public static final class style {
        // aapt resource value: 0x7f150130
        public static int BottomNavigationView = 0x7f150130;
        // aapt resource value: 0x7f150131
        public static int BottomNavigationView_ActiveLabel = 0x7f150131;
        // aapt resource value: 0x7f150132
        public static int BottomNavigationView_InactiveLabel = 0x7f150132;
    }

    public static final class xml {
        // aapt resource value: 0x7f170000
        public static int backup_rules = 0x7f170000;
        // aapt resource value: 0x7f170001
        public static int data_extraction_rules = 0x7f170001;
        // aapt resource value: 0x7f170003
        public static int network_security_config = 0x7f170003;
        // aapt resource value: 0x7f170004
        public static int provider_paths = 0x7f170004;
        // aapt resource value: 0x7f170005
        public static int remote_config_defaults = 0x7f170005;
    }
}
