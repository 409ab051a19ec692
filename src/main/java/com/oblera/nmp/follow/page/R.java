package com.oblera.nmp.follow.page;

public final class R {
    public static final class dimen {
        public static int follow_page_avatar_size = 0x7f070139;
    }

    public static final class id {
        public static int follow_graph = 0x7f0a038c;
        public static int followedFragment = 0x7f0a038e;
    }

    public static final class navigation {
        public static int follow_graph = 0x7f11000d;
    }

    public static final class string {
        public static int block_follower_dialog_body = 0x7f14015f;
        public static int block_follower_dialog_positive_button = 0x7f140160;
        public static int block_follower_dialog_title = 0x7f140161;
        public static int empty_followers_body = 0x7f140345;
        public static int empty_followers_title = 0x7f140346;
        public static int empty_following_body = 0x7f140347;
        public static int empty_following_title = 0x7f140348;
        public static int follow_content_description = 0x7f14043f;
        public static int follow_label = 0x7f140440;
        public static int follow_page_header_body = 0x7f140441;
        public static int follow_page_header_title = 0x7f140442;
        public static int follower_tab = 0x7f140446;
        public static int following_tab = 0x7f140447;
        public static int remove_follower_content_description = 0x7f140a2c;
        public static int remove_follower_label = 0x7f140a2d;
        public static int unfollow_content_description = 0x7f140c82;
        public static int unfollow_label = 0x7f140c83;
    }
}
