package com.oblera.nmp.realestateui;

public final class R {

    public static final class drawable {
        public static int gallery_action_play_video = 2131231312;
        public static int gallery_action_virtual_viewing = 2131231313;
    }
}
