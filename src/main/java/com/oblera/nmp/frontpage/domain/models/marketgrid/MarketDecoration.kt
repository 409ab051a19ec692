package com.oblera.nmp.frontpage.domain.models.marketgrid

/**
 * Extra marks on a market button; EXTERNAL marks a market that opens outside the app.
 */
enum class MarketDecoration {
    EXTERNAL,
}
