package com.oblera.nmp.mobility.itempage.offers

import no.fenrivex.finance.Button
import no.fenrivex.finance.PipOffer

/**
 * The loan card's preview sample for an ad where no loan can be offered: an offer without a loan
 * example.
 */
@Suppress("ClassName")
internal object mobility_ItemPage_Offers_LoanUnavailable_Apikit_previewer_model {
    val snapshot = PipOffer(
        title = "Lån er ikke tilgjengelig for denne annonsen",
        moreOffersButton = Button(text = "Se alle lånetilbudene", href = ""),
        primaryButton = Button(text = "Les mer om lån", href = ""),
        logoHref = "",
        logoBgColor = "#a0a0a0",
    )
}

internal fun PipOffer.asModel() = LoanOfferModel(pipOffer = this)
