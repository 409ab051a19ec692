/*
 * Holds the upsale step's state and the view attached between takeView and dropView; view is null
 * before the first takeView and again after dropView.
 */
package com.oblera.nmp.foundation.adinput.product.upsale

import no.fenrivex.android.navigation.finnflow.Presenter

class AdInputUpsaleProductPresenter(
    val state: AdInputUpsaleProductState,
) : Presenter<AdInputUpsaleProductView> {

    override var view: AdInputUpsaleProductView? = null

    override fun takeView(view: AdInputUpsaleProductView) {
        this.view = view
    }

    override fun dropView() {
        view = null
    }
}
