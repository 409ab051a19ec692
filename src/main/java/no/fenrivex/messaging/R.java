package no.fenrivex.messaging;

public final class R {
    private R() {}

    public static final class drawable {
        public static int ic_chat_reply = 2131231410;

        private drawable() {}
    }

    public static final class id {
        public static int conversation = 2131362400;
        public static int conversationGroup = 2131362401;
        public static int conversation_graph = 2131362402;
        public static int conversation_image_viewer = 2131362403;
        public static int divider = 2131362474;
        public static int inbox = 2131362856;
        public static int messaging = 2131363054;
        public static int messaging_graph = 2131363055;
        public static int overlay_view = 2131363302;
        public static int toConversation = 2131363957;
        public static int toConversationGroup = 2131363958;
        public static int toConversationImageViewer = 2131363959;

        private id() {}
    }

    public static final class layout {
        public static int messaging_container = 2131558745;
        public static int messaging_container_master_detail = 2131558746;

        private layout() {}
    }

    public static final class navigation {
        public static int conversation_graph = 2131820549;
        public static int messaging_graph = 2131820574;

        private navigation() {}
    }

    public static final class string {
        public static int direct_reply_caption = 2132017915;
        public static int finnbox_anonymous = 2132018229;
        public static int finnbox_send_failed = 2132018230;

        private string() {}
    }
}
