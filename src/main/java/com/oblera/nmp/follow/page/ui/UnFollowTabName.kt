package com.oblera.nmp.follow.page.ui

import com.oblera.nmp.follow.FollowTracking

/**
 * The follow page tab a remove button was clicked in, with the name tracking sends for it.
 */
enum class UnFollowTabName(val trackingName: String) {
    FOLLOWING(FollowTracking.OBJECT_NAME_FOLLOWING),
    FOLLOWERS(FollowTracking.OBJECT_NAME_FOLLOWERS),
}
