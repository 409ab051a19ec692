package no.fenrivex.charcoal.controllers.filter

/**
 * A market the user can switch the search to, shown by its title.
 */
sealed class MarketConfig(open val title: String)
