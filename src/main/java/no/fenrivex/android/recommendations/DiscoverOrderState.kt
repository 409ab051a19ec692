package no.fenrivex.android.recommendations

/**
 * Whether the order of the shown recommendations is known; reset when a list leaves the screen.
 */
sealed class DiscoverOrderState {
    data object Unknown : DiscoverOrderState()
}
