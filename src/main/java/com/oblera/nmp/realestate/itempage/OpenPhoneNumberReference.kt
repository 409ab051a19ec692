/*
 * Exposes the presenter's phone-number opener as a single-string function value.
 */
package com.oblera.nmp.realestate.itempage

class OpenPhoneNumberReference(private val receiver: RealestateItemPagePresenter) :
    (String) -> Unit {
    override fun invoke(number: String) {
        receiver.openPhoneNumber(number)
    }
}
