package no.fenrivex.transactiontorget;

public final class R {

	private R() {
	}

	public static final class id {

		private id() {
		}

		public static int acceptOffer = 2131361812;
		public static int accept_offer_result_layout = 2131361814;
		public static int ad_image = 2131361889;
		public static int app_bar_layout = 2131361962;
		public static int arrow_down = 2131361968;
		public static int bid_info_text = 2131362024;
		public static int buyerBidDetails = 2131362127;
		public static int buyer_address = 2131362128;
		public static int buyer_address_info = 2131362129;
		public static int buyer_image = 2131362130;
		public static int chevron = 2131362187;
		public static int container = 2131362384;
		public static int dropOff_options = 2131362487;
		public static int dropOff_options_container = 2131362488;
		public static int dropOff_title = 2131362489;
		public static int email = 2131362519;
		public static int header_text = 2131362807;
		public static int header_title = 2131362808;
		public static int image = 2131362839;
		public static int kyc_layout = 2131362922;
		public static int kyc_steps = 2131362923;
		public static int line_end = 2131362941;
		public static int line_start = 2131362942;
		public static int location_container = 2131362961;
		public static int makeOffer = 2131362985;
		public static int make_offer_graph = 2131362986;
		public static int mark_as_sold = 2131363001;
		public static int myTransactions = 2131363151;
		public static int my_transactions_graph = 2131363163;
		public static int name = 2131363173;
		public static int name_and_mobile_phone = 2131363174;
		public static int name_info = 2131363175;
		public static int package_placement_icon = 2131363306;
		public static int package_placement_text = 2131363307;
		public static int pickup_options_dropdown = 2131363343;
		public static int posten_logo = 2131363360;
		public static int price_details = 2131363370;
		public static int price_text = 2131363374;
		public static int provider_logo = 2131363410;
		public static int provider_title = 2131363411;
		public static int recycler_view_tab = 2131363543;
		public static int request_shipping_view = 2131363565;
		public static int result_layout = 2131363574;
		public static int sellerAdDetails = 2131363698;
		public static int seller_address = 2131363699;
		public static int seller_address_info = 2131363700;
		public static int send_from_title = 2131363705;
		public static int send_from_to_view = 2131363706;
		public static int send_to_title = 2131363713;
		public static int sending_text = 2131363714;
		public static int sending_title = 2131363715;
		public static int shipping_container = 2131363754;
		public static int shipping_methods_view = 2131363756;
		public static int shipping_provider_logo = 2131363757;
		public static int size_reminder = 2131363769;
		public static int sort_button = 2131363785;
		public static int sort_container = 2131363786;
		public static int status = 2131363838;
		public static int submit_button = 2131363851;
		public static int tab_bar_layout = 2131363865;
		public static int terms_and_conditions_info = 2131363883;
		public static int title = 2131363931;
		public static int toBuyerBidDetails = 2131363953;
		public static int toSellerAdDetails = 2131364027;
		public static int transactions_overview_result_layout = 2131364057;
		public static int view_pager = 2131364138;
	}

	public static final class string {

		private string() {
		}

		public static int address_is_not_supported_description = 2132017363;
		public static int address_is_not_supported_title = 2132017364;
		public static int address_label = 2132017365;
		public static int apartment_number = 2132017418;
		public static int apartment_number_error = 2132017419;
		public static int brand_logo_content_desc = 2132017529;
		public static int buyer_tab_empty_state_description = 2132017665;
		public static int buyer_tab_empty_state_title = 2132017666;
		public static int buying_tab_title = 2132017667;
		public static int content_desc_avatar = 2132017835;
		public static int content_desc_verified_user = 2132017837;
		public static int delivery_truck_content_desc = 2132017903;
		public static int dialog_handle_content_desc = 2132017905;
		public static int door_delivery_icon_content_desc = 2132017936;
		public static int drop_off_service_point_name = 2132017946;
		public static int email_helper_text = 2132017972;
		public static int error_icon_content_desc = 2132018020;
		public static int error_while_fetching_address_info = 2132018025;
		public static int floor_number = 2132018236;
		public static int floor_number_error = 2132018237;
		public static int full_name = 2132018302;
		public static int generic_error_description = 2132018315;
		public static int generic_error_title = 2132018316;
		public static int house_number = 2132018353;
		public static int info_icon_content_desc = 2132018384;
		public static int invalid_phone_number_description = 2132018392;
		public static int invalid_phone_number_title = 2132018393;
		public static int invalid_postal_code_error_message = 2132018395;
		public static int kyc_icon_content_desc = 2132018568;
		public static int mailbox_icon_content_desc = 2132018700;
		public static int make_offer_payment_error_btn_text = 2132018701;
		public static int make_offer_payment_error_description = 2132018702;
		public static int make_offer_payment_error_title = 2132018703;
		public static int mobile_number = 2132018779;
		public static int mobile_number_prefix = 2132018780;
		public static int my_transactions_error_description = 2132019080;
		public static int name_label = 2132019101;
		public static int no_response_postal_code_error_message = 2132019133;
		public static int no_vipps_app_status_description = 2132019136;
		public static int no_vipps_app_status_title = 2132019137;
		public static int own_add_error_message = 2132019231;
		public static int payment_error_description = 2132019243;
		public static int payment_error_layout_button_text = 2132019244;
		public static int posten_no_delivery_points = 2132019290;
		public static int postman_illustration_content_desc = 2132019291;
		public static int postnord_no_drop_off_options_text = 2132019292;
		public static int qr_code_content_desc = 2132019421;
		public static int request_shipping_from_yourself = 2132019774;
		public static int result_layout_error_title = 2132019779;
		public static int seller_tab_empty_state_button_text = 2132019945;
		public static int seller_tab_empty_state_description = 2132019946;
		public static int seller_tab_empty_state_title = 2132019947;
		public static int selling_tab_title = 2132019948;
		public static int shipping_method_title = 2132020004;
		public static int sort_active_transactions = 2132020075;
		public static int sort_buying_finished_transactions = 2132020076;
		public static int sort_selling_finished_transactions = 2132020079;
		public static int step_indicator_current_step = 2132020098;
		public static int street_name_field_error_text = 2132020109;
		public static int street_number_error = 2132020110;
		public static int success_icon_content_desc = 2132020115;
		public static int suggest_shipping_error_details = 2132020116;
		public static int suggest_shipping_error_title = 2132020117;
		public static int transactions_overview_title = 2132020208;
		public static int transactiontorget_shipping_form_postal_code = 2132020209;
		public static int transactiontorget_shipping_form_street_name = 2132020210;
		public static int voucher_error_message = 2132020391;
		public static int your_name_helper_text = 2132020413;
		public static int your_name_hint = 2132020414;
		public static int your_phone_hint = 2132020415;
	}

	public static final class layout {

		private layout() {
		}

		public static int accept_offer_screen = 2131558429;
		public static int bap_object_page_suggest_shipping = 2131558501;
		public static int block_separator = 2131558504;
		public static int buyer_active_transaction = 2131558521;
		public static int buyer_old_transaction = 2131558522;
		public static int my_transactions_screen = 2131558840;
		public static int my_transactions_tab = 2131558841;
		public static int seller_active_transaction = 2131559028;
		public static int seller_old_transaction = 2131559029;
		public static int shipping_with_helthjem = 2131559031;
		public static int shipping_with_posten = 2131559032;
		public static int shipping_with_postnord = 2131559033;
		public static int shippping_provider = 2131559034;
	}

	public static final class color {

		private color() {
		}

		public static int partner_brand_color_helthjem = 2131100694;
		public static int partner_brand_color_mobile_pay = 2131100695;
		public static int partner_brand_color_vipps = 2131100696;
	}

	public static final class navigation {

		private navigation() {
		}

		public static int make_offer_graph = 2131820573;
		public static int my_transactions_graph = 2131820590;
	}

	public static final class array {

		private array() {
		}

		public static int kyc_step_indicator_titles = 2130903042;
	}

	public static final class dimen {

		private dimen() {
		}

		public static int transaction_divider_margin_start = 2131166337;
	}

	public static final class style {

		private style() {
		}

		public static int TransactionsTabTextAppearance = 2132083915;
	}

	public static final class drawable {

		private drawable() {
		}

		public static int ic_alert_warning = 2131231351;
		public static int ic_arrow_down = 2131231358;
		public static int ic_buyer_empty_state = 2131231396;
		public static int ic_check = 2131231411;
		public static int ic_close = 2131231432;
		public static int ic_curved_arrow = 2131231438;
		public static int ic_dao = 2131231440;
		public static int ic_delivery_door = 2131231443;
		public static int ic_delivery_truck_blue = 2131231444;
		public static int ic_error = 2131231462;
		public static int ic_generic_error = 2131231492;
		public static int ic_gls = 2131231493;
		public static int ic_helthjem = 2131231506;
		public static int ic_helthjem_logo = 2131231507;
		public static int ic_mailbox = 2131231539;
		public static int ic_man = 2131231540;
		public static int ic_matkahuolto_logo = 2131231555;
		public static int ic_messages = 2131231559;
		public static int ic_mobile_pay_logo = 2131231565;
		public static int ic_new_edit = 2131231645;
		public static int ic_own_ad_error = 2131231657;
		public static int ic_posten = 2131231673;
		public static int ic_posten_logo = 2131231674;
		public static int ic_posti = 2131231675;
		public static int ic_postman = 2131231676;
		public static int ic_postnord = 2131231677;
		public static int ic_postnord_logo = 2131231678;
		public static int ic_seller_empty_state = 2131231702;
		public static int ic_ship_it_protection_shield_star = 2131231708;
		public static int ic_shipment_box = 2131231709;
		public static int ic_stethoscope = 2131231736;
		public static int ic_tillit_logo = 2131231748;
		public static int ic_touch_id_user = 2131231751;
		public static int ic_vipps_logo = 2131231775;
		public static int no_shipping_providers = 2131231915;
		public static int onboarding_buy_now = 2131231939;
		public static int onboarding_notification = 2131231940;
		public static int onboarding_payment = 2131231944;
		public static int onboarding_payment_received = 2131231945;
		public static int onboarding_sell_with_buy_now = 2131231946;
		public static int onboarding_shipping_info = 2131231947;
	}
}
