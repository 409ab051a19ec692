package no.fenrivex.charcoal.ui.filter.verticallist

/**
 * How a list item was chosen: a tap, a long press, or a link.
 */
enum class ClickAction {
    CLICK,
    LONG_CLICK,
    URI,
}
