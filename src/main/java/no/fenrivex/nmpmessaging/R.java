package no.fenrivex.nmpmessaging;

public final class R {
    private R() {
    }

    public static final class bool {
        private bool() {
        }

        public static int use_master_detail_view = 0x7f05000c;
    }

    public static final class color {
        private color() {
        }

        public static int chat_bubble_incoming = 0x7f06006b;
        public static int chat_bubble_outgoing = 0x7f06006c;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int ad_placeholder = 0x7f0800ca;
        public static int avatar = 0x7f0800e6;
        public static int conversation_ad_placeholder = 0x7f0801a3;
        public static int handle = 0x7f080260;
        public static int ic_ad = 0x7f080270;
        public static int ic_add_attachment = 0x7f080271;
        public static int ic_alert_speech = 0x7f080275;
        public static int ic_attachment = 0x7f080282;
        public static int ic_bin = 0x7f08029b;
        public static int ic_block = 0x7f08029d;
        public static int ic_check = 0x7f0802b3;
        public static int ic_conversation = 0x7f0802cb;
        public static int ic_delete_sweep_white_24dp = 0x7f0802d2;
        public static int ic_empty_notifications_32dp = 0x7f0802e3;
        public static int ic_folder = 0x7f0802ff;
        public static int ic_image_gallery = 0x7f080318;
        public static int ic_message = 0x7f080346;
        public static int ic_send_message_24 = 0x7f0803d8;
        public static int ic_take_photo = 0x7f0803fc;
        public static int ic_unblock_icon = 0x7f08040c;
        public static int ic_user = 0x7f08040e;
        public static int ic_verification = 0x7f080419;
        public static int inbox_empty_image = 0x7f080430;
        public static int person_placeholder = 0x7f0804d3;
        public static int placeholder = 0x7f0804dd;
        public static int profile_stack_avatar = 0x7f080501;
    }

    public static final class plurals {
        private plurals() {
        }

        public static int conversation_selected_count = 0x7f120005;
        public static int n_ads = 0x7f120017;
        public static int n_conversations = 0x7f120018;
        public static int n_delete_conversations_confirm_button = 0x7f120019;
        public static int n_delete_conversations_text = 0x7f12001a;
        public static int n_delete_conversations_title = 0x7f12001b;
        public static int n_unread_messages_content_description = 0x7f12001c;
    }

    public static final class string {
        private string() {
        }

        public static int add_attachment_text = 0x7f1400cb;
        public static int attachment = 0x7f14011b;
        public static int attachment_from_camera = 0x7f14011c;
        public static int attachment_from_library = 0x7f14011d;
        public static int attachment_image_gallery = 0x7f14011e;
        public static int attachment_type_odt_doc = 0x7f14011f;
        public static int attachment_type_odt_sheet = 0x7f140120;
        public static int attachment_type_pdf = 0x7f140121;
        public static int attachment_type_plain = 0x7f140122;
        public static int attachment_type_rtf = 0x7f140123;
        public static int attachment_type_unknown = 0x7f140124;
        public static int attachment_type_word = 0x7f140125;
        public static int attachment_type_xls = 0x7f140126;
        public static int camera_permission_settings = 0x7f140213;
        public static int chat_route_local = 0x7f140242;
        public static int cm_block_user = 0x7f14025d;
        public static int cm_delete_conversation = 0x7f14025e;
        public static int cm_delete_conversations = 0x7f14025f;
        public static int cm_edit_ad = 0x7f140260;
        public static int cm_report_user = 0x7f140261;
        public static int cm_show_ad = 0x7f140262;
        public static int cm_show_conversation = 0x7f140263;
        public static int cm_show_conversations = 0x7f140264;
        public static int cm_show_profile = 0x7f140265;
        public static int cm_unblock_user = 0x7f140266;
        public static int content_description_adimage = 0x7f1402af;
        public static int content_description_more_options = 0x7f1402b9;
        public static int content_description_profileimage = 0x7f1402ba;
        public static int content_description_quit_selection = 0x7f1402bb;
        public static int conversation_header_anonymous_description = 0x7f1402bd;
        public static int conversation_header_verified = 0x7f1402be;
        public static int delete_conversation_error = 0x7f1402e8;
        public static int delete_conversations_text = 0x7f1402e9;
        public static int file_size_error_dialog_confirm = 0x7f140421;
        public static int file_size_error_dialog_description = 0x7f140422;
        public static int file_size_error_dialog_title = 0x7f140423;
        public static int image_viewer_save_to_gallery = 0x7f1404c1;
        public static int image_viewer_save_to_gallery_success = 0x7f1404c2;
        public static int image_viewer_title = 0x7f1404c3;
        public static int inbox_ad_not_available_title = 0x7f1404c6;
        public static int inbox_empty_text = 0x7f1404c7;
        public static int inbox_empty_title = 0x7f1404c8;
        public static int inbox_pagination_fails = 0x7f1404c9;
        public static int inbox_preview_attachment = 0x7f1404ca;
        public static int inbox_preview_prefix = 0x7f1404cb;
        public static int inbox_retry_button = 0x7f1404cc;
        public static int invite_to_contract = 0x7f1404dc;
        public static int message_email_copy_error = 0x7f14063f;
        public static int message_state_error_resend = 0x7f140645;
        public static int message_state_seen = 0x7f140646;
        public static int message_state_sending = 0x7f140647;
        public static int message_state_sendt = 0x7f140648;
        public static int messaging_disclaimer_message = 0x7f14064b;
        public static int messaging_eid_quarantine_button = 0x7f14064c;
        public static int messaging_eid_quarantine_description = 0x7f14064d;
        public static int messaging_eid_quarantine_title = 0x7f14064e;
        public static int no_app_found = 0x7f1407b7;
        public static int no_camera_app_found = 0x7f1407b9;
        public static int pick_a_buyer_create_trade_error = 0x7f140836;
        public static int pick_a_buyer_start_review = 0x7f140837;
        public static int pick_a_buyer_warning = 0x7f140838;
        public static int remove_attachment_preview = 0x7f140a2b;
        public static int select_messages = 0x7f140ae5;
        public static int send_message_error = 0x7f140af0;
        public static int send_message_text = 0x7f140af1;
        public static int tab_messaging = 0x7f140ba5;
        public static int timeline_last_year = 0x7f140bd3;
        public static int timeline_year = 0x7f140bd4;
        public static int timeline_yesterday = 0x7f140bd5;
        public static int title_messages_selection_mode = 0x7f140bd6;
        public static int user_is_blocked = 0x7f140c93;
        public static int user_is_blocked_description = 0x7f140c94;
    }
}
