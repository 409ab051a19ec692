package no.fenrivex.breadcrumbs;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static int removeFirstCount = 0x7f0404a1;
    public static int separator = 0x7f0404cd;
  }

  public static final class styleable {
    private styleable() {}

    public static int BreadcrumbsLayout_separator = 0x00000001;
    public static int BreadcrumbsLayout_removeFirstCount = 0x00000000;
    public static int[] BreadcrumbsLayout = new int[] {
      0x7f0404a1,
      0x7f0404cd
    };
  }
}
