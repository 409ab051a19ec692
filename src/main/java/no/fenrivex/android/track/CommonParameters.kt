package no.fenrivex.android.track

import no.fenrivex.android.track.event.EventCollectorEvent

/**
 * The user and device parameters sent with every event collector event.
 */
fun commonParameters(userInfo: EventCollectorEvent.UserInfo, isTablet: Boolean): Map<String, String> =
    mapOf(
        "user.loggedin" to userInfo.isLoggedIn.toString(),
        "user.id" to userInfo.userId,
        "session.id" to SessionInfo.getSessionId(),
        "device" to if (isTablet) "tablet" else "mobile",
        "platform" to "android"
    )
