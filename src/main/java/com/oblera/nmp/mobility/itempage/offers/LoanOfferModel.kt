/*
 * Holds one offer plus two link-click callbacks, each no-op by default.
 */
package com.oblera.nmp.mobility.itempage.offers

import no.fenrivex.finance.PipOffer

data class LoanOfferModel(
    val pipOffer: PipOffer,
    val onPrimaryButtonClick: (String) -> Unit = {},
    val onMoreOffersButtonClick: (String) -> Unit = {},
)
