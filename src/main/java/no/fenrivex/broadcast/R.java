package no.fenrivex.broadcast;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static int broadcastScope = 0x7f0400c3;
  }

  public static final class id {
    private id() {}

    public static int adInput = 0x7f0a0060;
    public static int frontPage = 0x7f0a03c7;
    public static int allPages = 0x7f0a009e;
    public static int myPage = 0x7f0a054e;
    public static int myMessages = 0x7f0a054d;
    public static int tjtOverview = 0x7f0a0869;
    public static int tjtMakeOffer = 0x7f0a0868;
  }

  public static final class string {
    private string() {}

    public static int important_announcement = 0x7f1404c4;
  }

  public static final class styleable {
    private styleable() {}

    public static int BroadcastContainer_broadcastScope = 0x00000000;
    public static int[] BroadcastContainer = new int[] {
      0x7f0400c3
    };
  }
}
