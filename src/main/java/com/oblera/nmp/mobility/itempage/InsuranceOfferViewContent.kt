/*
 * Adapts a finance offer into an InsuranceOfferView model. Both button callbacks pass the clicked
 * url to the presenter's handleOfferClick and differ only in the OfferActionType, so the presenter
 * can tell the primary action from the more-offers action.
 */
package com.oblera.nmp.mobility.itempage

import androidx.compose.runtime.Composable
import androidx.compose.ui.UiComposable

import com.oblera.nmp.mobility.itempage.offers.InsuranceOfferModel
import com.oblera.nmp.mobility.itempage.offers.InsuranceOfferView
import com.oblera.nmp.mobility.itempage.offers.OfferActionType

import no.fenrivex.finance.PipOffer

internal class InsuranceOfferViewContent(
    private val pipOffer: PipOffer,
    private val itemPageView: MobilityItemPageView
) : @Composable () -> Unit {
    @Composable
    @UiComposable
    override fun invoke() {
        // The presenter is read inside each lambda, so the one current at click time gets the url,
        // not the one present at composition.
        InsuranceOfferView(
            model = InsuranceOfferModel(
            pipOffer = pipOffer,
            onPrimaryButtonClick = { url ->
                itemPageView.presenter.handleOfferClick(url,
                    OfferActionType.INSURANCE_PRIMARY
                )
            },
            onMoreOffersButtonClick = { url ->
                itemPageView.presenter.handleOfferClick(url,
                    OfferActionType.INSURANCE_MORE_OFFERS
                )
            }
        ))
    }
}
