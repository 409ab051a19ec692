/*
 * Exposes presenter.openPhoneNumber as a function value taking the phone number string.
 */
package com.oblera.nmp.mobility.itempage

class OpenPhoneNumberFunction(private val receiver: MobilityItemPagePresenter) :
    Function1<String, Unit> {
    override fun invoke(phoneNumber: String) =
        receiver.openPhoneNumber(phoneNumber)
}
