package no.fenrivex.android.bottombar.events.badge

import no.fenrivex.android.navigation.finnflow.TabKey

/**
 * The badge count to show on a tab; 0 hides the badge.
 */
data class BottomBarBadgeEvent(
    val tab: TabKey,
    val count: Int,
)
