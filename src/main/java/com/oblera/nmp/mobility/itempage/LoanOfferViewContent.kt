/*
 * Feeds a finance offer into a LoanOfferView model. Both buttons forward their url to the
 * presenter's handleOfferClick, tagged as the loan primary action or the loan more-offers action.
 */
package com.oblera.nmp.mobility.itempage

import androidx.compose.runtime.Composable
import androidx.compose.ui.UiComposable

import com.oblera.nmp.mobility.itempage.offers.LoanOfferModel
import com.oblera.nmp.mobility.itempage.offers.LoanOfferView
import com.oblera.nmp.mobility.itempage.offers.OfferActionType

import no.fenrivex.finance.PipOffer

internal class LoanOfferViewContent(
    private val pipOffer: PipOffer,
    private val itemPageView: MobilityItemPageView,
) : @Composable () -> Unit {
    @Composable
    @UiComposable
    override fun invoke() {
        // The presenter is looked up when a button is clicked, not when this content is composed.
        LoanOfferView(
            model = LoanOfferModel(
            pipOffer = pipOffer,
            onPrimaryButtonClick = { url ->
                itemPageView.presenter.handleOfferClick(url, OfferActionType.LOAN_PRIMARY)
            },
            onMoreOffersButtonClick = { url ->
                itemPageView.presenter.handleOfferClick(url, OfferActionType.LOAN_MORE_OFFERS)
            }
        ))
    }
}
