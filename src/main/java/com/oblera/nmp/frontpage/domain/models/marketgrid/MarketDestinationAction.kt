/*
 * How a market grid tile opens its destination: NATIVE, SEARCH or WEB.
 */
package com.oblera.nmp.frontpage.domain.models.marketgrid

enum class MarketDestinationAction {
    NATIVE,
    SEARCH,
    WEB,
}
