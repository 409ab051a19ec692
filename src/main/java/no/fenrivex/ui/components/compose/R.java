package no.fenrivex.ui.components.compose;

public final class R {
  private R() {
  }

  public static final class dimen {
    public static int thumbnail_border = 0x7f07046e;

    private dimen() {
    }
  }

  public static final class drawable {
    public static int ic_alert_error = 0x7f080274;

    public static int ic_alert_speech = 0x7f080275;

    public static int ic_delete_sweep_white_24dp = 0x7f0802d2;

    public static int ic_empty_notifications_32dp = 0x7f0802e3;

    public static int ic_refurbished_phone = 0x7f0803c8;

    private drawable() {
    }
  }
}
