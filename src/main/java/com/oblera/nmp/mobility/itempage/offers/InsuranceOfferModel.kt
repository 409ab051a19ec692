package com.oblera.nmp.mobility.itempage.offers

import no.fenrivex.finance.PipOffer

/**
 * Both click handlers default to no-ops, so a model can be built for display alone, as the samples
 * do.
 */
data class InsuranceOfferModel(
    /**
     * Insurance offer to be shown.
     */
    val pipOffer: PipOffer,
    /**
     * Function to be called when user clicks on the primary button
     */
    val onPrimaryButtonClick: (String) -> Unit = {},

    /**
     * Function to be called when user clicks on button 'Se flere tilbud'
     */
    val onMoreOffersButtonClick: (String) -> Unit = {},
)
