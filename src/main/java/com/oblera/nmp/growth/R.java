package com.oblera.nmp.growth;

public final class R {

    public static final class drawable {
        public static int ic_box = 2131231390;
        public static int ic_bump = 2131231395;
        public static int ic_chevron_double_down = 2131231417;
        public static int ic_chevron_double_up = 2131231418;
        public static int ic_copy_primary_24dp = 2131231436;
        public static int ic_green_leaf = 2131231497;
        public static int ic_hourglass = 2131231510;
        public static int ic_lock = 2131231531;
        public static int ic_placeholder_party = 2131231670;
        public static int ic_red_leaf = 2131231686;
        public static int ic_smart_watch = 2131231713;
        public static int ic_ticket = 2131231747;
        public static int onboarding_page_1 = 2131231941;
        public static int onboarding_page_2 = 2131231942;
        public static int onboarding_page_3 = 2131231943;
    }

    public static final class id {
        public static int action_rewardsCenterFragment_to_challengeDetailsFragment = 2131361881;
        public static int action_rewardsCenterFragment_to_challengeDetailsFragment_popUp = 2131361882;
        public static int challenge_details_fragment = 2131362182;
        public static int growth_graph = 2131362797;
        public static int placeholder = 2131363346;
        public static int rewards_center_fragment = 2131363585;
    }

    public static final class layout {
        public static int fragment_rewards_center = 2131558672;
    }

    public static final class navigation {
        public static int recommence_growth_graph = 2131820614;
    }

    public static final class string {
        public static int box_icon_content_desc = 2132017517;
        public static int btn_separator_text = 2132017645;
        public static int bump_icon_desc = 2132017651;
        public static int chevron_double_down_icon_desc = 2132017737;
        public static int chevron_double_up_icon_desc = 2132017738;
        public static int copy_icon_desc = 2132017856;
        public static int hourglass_icon_desc = 2132018351;
        public static int lock_icon_desc = 2132018603;
        public static int onboarding_continue_button = 2132019208;
        public static int onboarding_done_button = 2132019210;
        public static int onboarding_p1_icon_desc = 2132019211;
        public static int onboarding_p1_text = 2132019212;
        public static int onboarding_p1_title = 2132019213;
        public static int onboarding_p2_icon_desc = 2132019214;
        public static int onboarding_p2_text = 2132019215;
        public static int onboarding_p2_title = 2132019216;
        public static int onboarding_p3_icon_desc = 2132019217;
        public static int onboarding_p3_text = 2132019218;
        public static int onboarding_p3_title = 2132019219;
        public static int onboarding_skip_button = 2132019220;
        public static int recommerce_growth_rewards_center_screen_title = 2132019686;
        public static int smart_watch_icon_desc = 2132020067;
        public static int ticket_icon_desc = 2132020155;
    }
}
