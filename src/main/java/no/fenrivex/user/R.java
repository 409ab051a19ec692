package no.fenrivex.user;

public final class R {
  private R() {
  }

  public static final class id {
    public static int identity_profile_logged_out_view = 0x7f0a0412;

    public static int identity_profile_view = 0x7f0a0413;

    public static int object_page_profile = 0x7f0a05b2;

    public static int object_page_send_message_button = 0x7f0a05b3;

    public static int trust_summary = 0x7f0a08e9;

    private id() {
    }
  }

  public static final class layout {
    public static int cell_object_user_profile = 0x7f0d0085;

    private layout() {
    }
  }

  public static final class string {
    public static int hidden_profile = 0x7f1404a6;

    private string() {
    }
  }
}
