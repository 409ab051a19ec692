/*
 * Presenter that holds an optional view reference between takeView and dropView and turns its
 * state into PaymentParams.
 */
package no.fenrivex.adinput.product.upsale

import no.fenrivex.adinput.payment.model.PaymentParams
import no.fenrivex.adinput.payment.model.ProductParams
import no.fenrivex.android.navigation.finnflow.Presenter

class AdInputUpsaleProductPresenter(
    val state: AdInputUpsaleProductState
) : Presenter<AdInputUpsaleProductView> {

    override var view: AdInputUpsaleProductView? = null

    override fun takeView(view: AdInputUpsaleProductView) {
        this.view = view
    }

    override fun dropView() {
        view = null
    }

    /**
     * Builds new PaymentParams from the current state on each call, passing selectedChoice both
     * whole and as its selectedUpsaleProducts.
     */
    fun createPaymentParams(): PaymentParams {
        return PaymentParams(
            state.adId,
            state.adType,
            ProductParams(
                state.selectedChoice,
                state.selectedChoice.selectedUpsaleProducts
            ),
            state.checkoutUrl
        )
    }
}
