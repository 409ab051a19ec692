package no.fenrivex.mosaic;

public final class R {
    private R() {}

    public static final class color {
        public static int black_transparent = 2131099698;

        private color() {}
    }

    public static final class dimen {
        public static int message_border_radius = 2131165974;

        private dimen() {}
    }

    public static final class drawable {
        public static int expand_circle = 2131231264;
        public static int ic_expand = 2131231463;
        public static int ic_expand_more_white_36dp = 2131231464;
        public static int message_tradecomponent_border = 2131231849;

        private drawable() {}
    }

    public static final class id {
        public static int actionlink_button = 2131361884;
        public static int card_image = 2131362147;
        public static int card_subtitle_left = 2131362148;
        public static int card_subtitle_right = 2131362149;
        public static int card_title = 2131362150;
        public static int content = 2131362385;
        public static int expand_chevron = 2131362602;
        public static int header = 2131362803;
        public static int placeholder_progress = 2131363348;
        public static int toggle = 2131364039;
        public static int wrapper = 2131364346;

        private id() {}
    }

    public static final class layout {
        public static int cell_component_actionlink_button = 2131558523;
        public static int cell_component_carousel_scroller = 2131558524;
        public static int cell_component_expandable_stack = 2131558525;
        public static int cell_component_horizontal_line = 2131558526;
        public static int cell_component_label = 2131558527;
        public static int cell_component_list = 2131558528;
        public static int cell_component_placeholder = 2131558529;
        public static int cell_object_card = 2131558530;

        private layout() {}
    }
}
