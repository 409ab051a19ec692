/*
 * A no-argument function value that reloads the page via presenter.load.
 */
package com.oblera.nmp.mobility.itempage

class ReloadFunction(private val receiver: MobilityItemPagePresenter) : Function0<Unit> {
    override fun invoke() = receiver.load()
}
