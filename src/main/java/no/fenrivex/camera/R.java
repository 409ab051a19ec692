package no.fenrivex.camera;

public final class R {
  private R() {}

  public static final class drawable {
    private drawable() {}

    public static int box_with_things = 0x7f08010e;
    public static int camera_man = 0x7f080136;
  }

  public static final class id {
    private id() {}

    public static int camera = 0x7f0a0158;
    public static int camera_graph = 0x7f0a0159;
  }

  public static final class navigation {
    private navigation() {}

    public static int camera_graph = 0x7f110002;
  }

  public static final class string {
    private string() {}

    public static int confirm_button = 0x7f140295;
    public static int cancel_button = 0x7f140216;
    public static int accessibility_turn_off_grid = 0x7f14003c;
    public static int accessibility_turn_on_grid = 0x7f14003d;
    public static int accessibility_flash_on = 0x7f140034;
    public static int accessibility_flash_automatic = 0x7f140032;
    public static int accessibility_flash_off = 0x7f140033;
    public static int accessibility_broken_image = 0x7f14002d;
    public static int accessibility_take_photo = 0x7f14003a;
    public static int accessibility_aspect_ratio_1to1 = 0x7f14002b;
    public static int accessibility_use_rear_facing_camera = 0x7f14003f;
    public static int accessibility_use_front_camera = 0x7f14003e;
    public static int cancel_dialog_message = 0x7f140218;
    public static int cancel_dialog_title = 0x7f140219;
    public static int cancel_dialog_confirm = 0x7f140217;
    public static int delete_picture = 0x7f1402ea;
    public static int camera_permission_heading = 0x7f140211;
    public static int camera_permission_settings = 0x7f140213;
    public static int camera_permission_rationale = 0x7f140212;
    public static int storage_permission_settings = 0x7f140b86;
    public static int storage_permission_rationale = 0x7f140b85;
    public static int storage_permission_heading = 0x7f140b84;
    public static int give_permission = 0x7f140492;
    public static int accessibility_aspect_ratio_3to4 = 0x7f14002c;
    public static int go_to_settings = 0x7f140495;
    public static int accessibility_added_image = 0x7f14002a;
  }
}
