package com.oblera.nmp.frontpage.data.marketgrid

/**
 * Entries of a market destination's "priority" list, as the backend spells them.
 */
enum class MarketDestinationPrioritiesDto(val backendString: String) {
    NATIVE_NAV("native_nav"),
    SEARCH("search"),
    URL("url"),
    PATH("path"),
}
