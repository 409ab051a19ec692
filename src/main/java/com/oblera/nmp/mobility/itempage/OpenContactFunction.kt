/*
 * Exposes presenter.openContact as a function value taking a contact id.
 */
package com.oblera.nmp.mobility.itempage

class OpenContactFunction(private val receiver: MobilityItemPagePresenter) :
    Function1<Int, Unit> {
    override fun invoke(contactId: Int) =
        receiver.openContact(contactId)
}
