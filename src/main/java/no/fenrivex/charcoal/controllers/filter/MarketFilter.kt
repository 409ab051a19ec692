package no.fenrivex.charcoal.controllers.filter

/**
 * The markets the search can switch between, in the order they are listed.
 */
class MarketFilter(private val markets: List<MarketConfig>) : List<MarketConfig> by markets {
    fun hasSubMarkets(): Boolean = markets.isNotEmpty()
}
