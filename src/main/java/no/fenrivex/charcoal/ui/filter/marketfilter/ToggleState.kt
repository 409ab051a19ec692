package no.fenrivex.charcoal.ui.filter.marketfilter

/**
 * Whether the market picker is open, closed, or not yet touched.
 */
enum class ToggleState {
    UNSET,
    OPEN,
    CLOSED,
}
