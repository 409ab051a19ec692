package no.fenrivex.legacyimageview;

public final class R {
    private R() {}

    public static final class attr {
        public static int aspect_ratio_landscape = 2130968656;
        public static int aspect_ratio_portrait = 2130968657;
        public static int backgroundsolid = 2130968682;
        public static int blur = 2130968733;
        public static int bordered = 2130968738;
        public static int desired_height = 2130969054;
        public static int desired_width = 2130969055;
        public static int fadein = 2130969171;
        public static int fallback = 2130969172;
        public static int max_width_ratio = 2130969582;
        public static int min_available_width_for_visibility = 2130969597;
        public static int rounded_radius = 2130969771;
        public static int view_aspect_by = 2130970156;

        private attr() {}
    }

    public static final class dimen {
        public static int thumbnail_border = 2131166318;

        private dimen() {}
    }

    public static final class id {
        public static int height = 2131362810;
        public static int none = 2131363210;
        public static int width = 2131364334;

        private id() {}
    }

    public static final class styleable {
        public static int FinnImageView_aspect_ratio_landscape;
        public static int FinnImageView_aspect_ratio_portrait = 1;
        public static int FinnImageView_backgroundsolid = 2;
        public static int FinnImageView_blur = 3;
        public static int FinnImageView_bordered = 4;
        public static int FinnImageView_fadein = 5;
        public static int FinnImageView_fallback = 6;
        public static int FinnImageView_rounded_radius = 7;
        public static int FinnImageView_view_aspect_by = 8;
        public static int ResponsiveImageView_desired_height;
        public static int ResponsiveImageView_desired_width = 1;
        public static int ResponsiveImageView_max_width_ratio = 2;
        public static int ResponsiveImageView_min_available_width_for_visibility = 3;
        public static int[] FinnImageView = {2130968656, 2130968657, 2130968682, 2130968733, 2130968738, 2130969171, 2130969172, 2130969771, 2130970156};
        public static int[] ResponsiveImageView = {2130969054, 2130969055, 2130969582, 2130969597};

        private styleable() {}
    }
}
