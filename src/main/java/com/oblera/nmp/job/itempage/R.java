package com.oblera.nmp.job.itempage;

public final class R {

    public static final class attr {
        public static int segment_name = 2130969795;
    }

    public static final class color {
        public static int indicator_online = 2131100000;
    }

    public static final class dimen {
        public static int businesscard_person_height = 2131165310;
        public static int businesscard_person_width = 2131165311;
        public static int thumbnail_height = 2131166319;
        public static int thumbnail_width = 2131166320;
    }

    public static final class drawable {
        public static int cell_object_video_background = 2131231045;
        public static int ic_checkmark = 2131231416;
        public static int ic_expand = 2131231463;
        public static int ic_video_play_circle = 2131231774;
        public static int icon_play = 2131231783;
    }

    public static final class id {
        public static int badge_text = 2131361995;
        public static int banner_audience_tracking_view = 2131362000;
        public static int cell_object_seller_banner = 2131362168;
        public static int cell_object_seller_banner_textfield = 2131362169;
        public static int cell_object_table = 2131362170;
        public static int cell_wrapping_button_text = 2131362171;
        public static int cell_wrapping_buttons = 2131362172;
        public static int disposed_status = 2131362473;
        public static int external_link = 2131362609;
        public static int job_aggregated_description = 2131362894;
        public static int job_aggregated_key_info = 2131362895;
        public static int job_aggregated_metadata = 2131362896;
        public static int job_itempage_view = 2131362899;
        public static int map_pin_container = 2131362991;
        public static int media_button_1 = 2131363038;
        public static int media_button_2 = 2131363039;
        public static int menubutton_copy_link = 2131363047;
        public static int menubutton_favourite = 2131363048;
        public static int menubutton_share = 2131363050;
        public static int object_page_body_scoll_view_wrapper = 2131363247;
        public static int object_page_empty_state_layout = 2131363249;
        public static int object_page_view_general_info_heading = 2131363252;
        public static int object_page_view_general_info_text = 2131363253;
        public static int recommendations_header = 2131363506;
        public static int row = 2131363601;
        public static int safety_links = 2131363612;
        public static int text_view_disposed_text = 2131363910;
        public static int video_thumbnail = 2131364128;
        public static int video_thumbnail_container = 2131364129;
        public static int view_object_imageview = 2131364134;
        public static int view_object_textview = 2131364135;
    }

    public static final class layout {
        public static int job_itempage_adview_general_info = 2131558686;
        public static int job_itempage_cell_bfft = 2131558687;
        public static int job_itempage_cell_header_discover = 2131558688;
        public static int job_itempage_cell_object_action_link = 2131558689;
        public static int job_itempage_cell_object_badge = 2131558690;
        public static int job_itempage_cell_object_logo = 2131558691;
        public static int job_itempage_cell_object_map = 2131558692;
        public static int job_itempage_cell_object_picture_banner = 2131558693;
        public static int job_itempage_cell_object_seller_banner = 2131558694;
        public static int job_itempage_cell_object_table = 2131558695;
        public static int job_itempage_cell_object_table_cell = 2131558696;
        public static int job_itempage_cell_object_table_row = 2131558697;
        public static int job_itempage_cell_object_text = 2131558698;
        public static int job_itempage_cell_object_video = 2131558699;
        public static int job_itempage_cell_wrapping_button = 2131558700;
        public static int job_itempage_job_aggregated = 2131558701;
        public static int job_itempage_job_full_time = 2131558702;
        public static int job_itempage_media_links_view = 2131558703;
        public static int job_itempage_screen = 2131558704;
        public static int job_itempage_view_disposed_status = 2131558705;
    }

    public static final class menu {
        public static int object_page_menu = 2131689480;
    }

    public static final class string {
        public static int job_itempage_accessibility_banner = 2132018448;
        public static int job_itempage_accessibility_logo = 2132018449;
        public static int job_itempage_accessibility_map = 2132018450;
        public static int job_itempage_accessibility_play_video = 2132018451;
        public static int job_itempage_ad_not_supported_offer_web_fallback = 2132018452;
        public static int job_itempage_ad_preview_title = 2132018453;
        public static int job_itempage_application_deadline_prefix = 2132018454;
        public static int job_itempage_apply_for_job = 2132018455;
        public static int job_itempage_company_prefix = 2132018456;
        public static int job_itempage_extent_prefix = 2132018457;
        public static int job_itempage_general_info_heading = 2132018458;
        public static int job_itempage_job_title_prefix = 2132018459;
        public static int job_itempage_location_prefix = 2132018460;
        public static int job_itempage_no_of_positions_prefix = 2132018461;
        public static int job_itempage_open_map_directions = 2132018462;
        public static int job_itempage_sector_prefix = 2132018463;
        public static int job_itempage_see_full_ad = 2132018464;
        public static int job_itempage_source = 2132018465;
    }

    public static final class style {
        public static int ObjectPage = 2132083349;
        public static int ObjectPage_Businesscard = 2132083350;
        public static int ObjectPage_Businesscard_Company = 2132083351;
        public static int ObjectPage_Businesscard_Company_Image = 2132083352;
        public static int ObjectPage_Businesscard_Company_Label = 2132083353;
        public static int ObjectPage_Businesscard_Company_Label_Left = 2132083354;
        public static int ObjectPage_Businesscard_Company_Label_Right = 2132083355;
        public static int ObjectPage_Businesscard_Company_Link = 2132083356;
        public static int ObjectPage_Businesscard_Company_Link_BottomLeft = 2132083357;
        public static int ObjectPage_Businesscard_Company_Link_BottomRight = 2132083358;
        public static int ObjectPage_Businesscard_Company_Link_TopLeft = 2132083359;
        public static int ObjectPage_Businesscard_Company_Link_TopRight = 2132083360;
        public static int ObjectPage_Businesscard_Company_Name = 2132083361;
        public static int ObjectPage_Businesscard_Person = 2132083362;
        public static int ObjectPage_Businesscard_Person_Container = 2132083363;
        public static int ObjectPage_Businesscard_Person_Image = 2132083364;
        public static int ObjectPage_Businesscard_Person_Label = 2132083365;
        public static int ObjectPage_Businesscard_Person_Label_Left = 2132083366;
        public static int ObjectPage_Businesscard_Person_Label_Right = 2132083367;
        public static int ObjectPage_Businesscard_Person_Link = 2132083368;
        public static int ObjectPage_Businesscard_Person_Link_Left = 2132083369;
        public static int ObjectPage_Businesscard_Person_Link_Right = 2132083370;
        public static int ObjectPage_Businesscard_Person_Top = 2132083371;
        public static int ObjectPage_Businesscard_Person_Top_Contact = 2132083372;
        public static int ObjectPage_Businesscard_Person_Top_Name = 2132083373;
        public static int ObjectPage_Businesscard_Person_Top_Title = 2132083374;
        public static int ObjectPage_Businesscard_Separator = 2132083375;
        public static int ObjectPage_CellObject = 2132083376;
        public static int ObjectPage_CellObject_ProjectUnits = 2132083377;
        public static int ObjectPage_CellObject_ProjectUnits_Cell = 2132083378;
        public static int ObjectPage_CellObject_ProjectUnits_Cell_Body = 2132083379;
        public static int ObjectPage_CellObject_ProjectUnits_Cell_Body_Left = 2132083380;
        public static int ObjectPage_CellObject_ProjectUnits_Cell_Body_Right = 2132083381;
        public static int ObjectPage_CellObject_ProjectUnits_Cell_Header = 2132083382;
        public static int ObjectPage_CellObject_ProjectUnits_Cell_Header_Left = 2132083383;
        public static int ObjectPage_CellObject_ProjectUnits_Cell_Header_Right = 2132083384;
        public static int ObjectPage_CellObject_Text = 2132083385;
        public static int ObjectPage_Segment = 2132083386;
    }

    public static final class styleable {
        public static int[] LayoutSegment = {2130969795};
        public static int LayoutSegment_segment_name;
    }
}
