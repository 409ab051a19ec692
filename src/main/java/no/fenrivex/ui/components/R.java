package no.fenrivex.ui.components;

public final class R {
  private R() {
  }

  public static final class attr {
    public static int createText = 0x7f0401bd;

    public static int iconContainerSize = 0x7f0402be;

    public static int isExternalLink = 0x7f0402e9;

    private attr() {
    }
  }

  public static final class dimen {
    public static int car_specification_item_margin = 0x7f070085;

    public static int car_tab_height = 0x7f070086;

    public static int car_tab_selected_height = 0x7f070087;

    public static int location_filter_overlay_stroke_width = 0x7f070153;

    public static int step_indicator_dot_diff = 0x7f07044c;

    public static int step_indicator_dot_diff_negative = 0x7f07044d;

    public static int step_indicator_dot_size_active_compact = 0x7f07044e;

    public static int step_indicator_dot_size_inactive_compact = 0x7f07044f;

    public static int step_indicator_inactive_compact_container_y = 0x7f070450;

    public static int step_indicator_line_thickness_compact = 0x7f070451;

    public static int tab_indicator_height = 0x7f070453;

    public static int tab_indicator_radius = 0x7f070454;

    public static int thumbnail_border = 0x7f07046e;

    public static int viewoptions_horizontal_padding = 0x7f070486;

    private dimen() {
    }
  }

  public static final class drawable {
    public static int fiks_ferdig_badge_background = 0x7f08022a;

    public static int ic_360_viewing = 0x7f08026f;

    public static int ic_avatar_default = 0x7f080284;

    public static int ic_bedroom = 0x7f080299;

    public static int ic_cancelled = 0x7f0802af;

    public static int ic_delete_sweep_white_24dp = 0x7f0802d2;

    public static int ic_eiendom_areal = 0x7f0802de;

    public static int ic_eiendom_boligtype = 0x7f0802df;

    public static int ic_eiendom_energimerking = 0x7f0802e0;

    public static int ic_eiendom_etasjer = 0x7f0802e1;

    public static int ic_eye_hidden_primary_24dp = 0x7f0802ec;

    public static int ic_eye_open_primary_24dp = 0x7f0802ed;

    public static int ic_info_outline_black_24dp = 0x7f08031b;

    public static int ic_location = 0x7f080327;

    public static int ic_meters_above_sea_level = 0x7f080348;

    public static int ic_motor_automat = 0x7f080351;

    public static int ic_motor_bensin = 0x7f080352;

    public static int ic_motor_bytterett = 0x7f080353;

    public static int ic_motor_el_bensin = 0x7f080354;

    public static int ic_motor_elektrisk = 0x7f080355;

    public static int ic_motor_garanti = 0x7f080356;

    public static int ic_motor_gass = 0x7f080357;

    public static int ic_motor_hestekrefter = 0x7f080358;

    public static int ic_motor_kilometer = 0x7f080359;

    public static int ic_motor_lengde = 0x7f08035a;

    public static int ic_motor_manuell = 0x7f08035b;

    public static int ic_motor_medlem = 0x7f08035c;

    public static int ic_motor_modellaar = 0x7f08035d;

    public static int ic_motor_motortype = 0x7f08035e;

    public static int ic_motor_nbf = 0x7f08035f;

    public static int ic_motor_programbil = 0x7f080360;

    public static int ic_motor_service = 0x7f080361;

    public static int ic_motor_slagvolum = 0x7f080362;

    public static int ic_motor_tilstand = 0x7f080363;

    public static int ic_ownership = 0x7f0803aa;

    public static int ic_price = 0x7f0803bf;

    public static int ic_thumb_down = 0x7f0803fd;

    public static int ic_thumb_down_normal = 0x7f0803fe;

    public static int ic_thumb_down_selected = 0x7f0803ff;

    public static int ic_thumb_up = 0x7f080400;

    public static int ic_thumb_up_normal = 0x7f080401;

    public static int ic_thumb_up_selected = 0x7f080402;

    public static int ic_video = 0x7f08041d;

    public static int indicator_tab = 0x7f080432;

    public static int outlined_background = 0x7f0804cd;

    public static int safety_element_tab_selectable_background = 0x7f0805a1;

    public static int safety_element_tab_selected = 0x7f0805a2;

    private drawable() {
    }
  }

  public static final class id {
    public static int attribute_key = 0x7f0a00bb;

    public static int attribute_value = 0x7f0a00bc;

    public static int body = 0x7f0a00f1;

    public static int create_item_icon = 0x7f0a0272;

    public static int create_item_text = 0x7f0a0273;

    public static int filter_tags_recycler_view = 0x7f0a0374;

    public static int grid_details = 0x7f0a03e3;

    public static int grid_title = 0x7f0a03e4;

    public static int icon = 0x7f0a040d;

    public static int link_button = 0x7f0a0482;

    public static int link_button_top = 0x7f0a0483;

    public static int motor_equipment_item_tv = 0x7f0a0527;

    public static int open_filter_button = 0x7f0a05c9;

    public static int selection_text_view = 0x7f0a076f;

    public static int single_select_recycler_view = 0x7f0a07b6;

    public static int tabs = 0x7f0a081a;

    public static int text = 0x7f0a082d;

    public static int title = 0x7f0a085b;

    private id() {
    }
  }

  public static final class integer {
    public static int attribute_list_columns = 0x7f0b0006;

    public static int equipment_columns = 0x7f0b000f;

    private integer() {
    }
  }

  public static final class layout {
    public static int attribute_item = 0x7f0d0060;

    public static int create_item_view = 0x7f0d00ab;

    public static int equipment_item = 0x7f0d00cd;

    public static int fiks_ferdig_badge_for_images_view = 0x7f0d00ec;

    public static int filter_tag_row_view = 0x7f0d00f1;

    public static int finn_text_input_layout = 0x7f0d00f9;

    public static int grid_item_with_icon_view = 0x7f0d0116;

    public static int grid_item_without_icon_view = 0x7f0d0117;

    public static int grid_link_view = 0x7f0d0118;

    public static int icon_text_view = 0x7f0d011a;

    public static int radiobutton = 0x7f0d01fa;

    public static int row_recycler_select_single = 0x7f0d0253;

    public static int safety_element_tab = 0x7f0d0259;

    public static int safety_elements_view = 0x7f0d025a;

    public static int view_sheet_select_single = 0x7f0d0288;

    private layout() {
    }
  }

  public static final class string {
    public static int button_sort = 0x7f1401fd;

    public static int real_estate_new_properties_text = 0x7f1408ee;

    public static int resultlist_display_grid = 0x7f140a44;

    public static int resultlist_display_list = 0x7f140a45;

    public static int resultlist_display_map = 0x7f140a46;

    private string() {
    }
  }

  public static final class style {
    public static int List = 0x7f150268;

    public static int List_Item = 0x7f150269;

    public static int List_Item_Tall = 0x7f15026a;

    public static int TabTextAppearance = 0x7f15033f;

    private style() {
    }
  }

  public static final class styleable {
    public static int[] CreateItemView = { 0x7f0401bd, 0x7f0402be, 0x7f0402e9 };

    public static int CreateItemView_createText = 0;

    public static int CreateItemView_iconContainerSize = 1;

    public static int CreateItemView_isExternalLink = 2;

    private styleable() {
    }
  }
}
