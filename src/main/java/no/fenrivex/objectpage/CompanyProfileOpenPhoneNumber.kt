/*
 * Passes a phone number string to the presenter's openPhoneNumber through a (String) -> Unit
 * function.
 */
package no.fenrivex.objectpage

internal class CompanyProfileOpenPhoneNumber(
    private val receiver: ObjectPagePresenter,
) : (String) -> Unit {

    override fun invoke(phoneNumber: String) {
        return receiver.openPhoneNumber(phoneNumber)
    }
}
