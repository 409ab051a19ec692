package no.fenrivex.globalsearchlib;

public final class R {
    private R() {}

    public static final class bool {
        public static int supports_proximity_search = 2131034123;

        private bool() {}
    }

    public static final class drawable {
        public static int ic_delete = 2131231441;

        private drawable() {}
    }

    public static final class id {
        public static int globalSearchFragment = 2131362777;
        public static int globalsearch_graph = 2131362778;

        private id() {}
    }

    public static final class navigation {
        public static int globalsearch_graph = 2131820562;

        private navigation() {}
    }

    public static final class string {
        public static int ads_near_me = 2132017374;
        public static int global_search_all_results = 2132018323;
        public static int remove_all = 2132019754;
        public static int saved_search_error = 2132019896;
        public static int search_all_markets = 2132019925;
        public static int see_all_saved_searches = 2132019938;
        public static int turn_on_location = 2132020349;

        private string() {}
    }
}
