package no.fenrivex.map;

public final class R {
    private R() {}

    public static final class id {
        public static int mapview = 2131362998;

        private id() {}
    }

    public static final class raw {
        public static int map_style = 2131951622;

        private raw() {}
    }

    public static final class string {
        public static int aerial = 2132017376;
        public static int hybrid = 2132018362;
        public static int map = 2132018705;
        public static int satellite = 2132019883;
        public static int terrain = 2132020142;

        private string() {}
    }
}
