package no.fenrivex.loginui;

public final class R {
    private R() {}

    public static final class id {
        public static int logged_out_compose_view = 2131362962;
        public static int logged_out_state_root = 2131362963;
        public static int login_debug_button = 2131362971;
        public static int login_settings_button = 2131362972;

        private id() {}
    }

    public static final class layout {
        public static int logged_out_state_layout = 2131558717;

        private layout() {}
    }
}
