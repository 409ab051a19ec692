/*
 * Forwards a phone number string unchanged to RealestateActions.openPhoneNumber.
 */
package no.fenrivex.realestate.page

class BusinessOpenPhoneNumber(private val actions: RealestateActions) : (String) -> Unit {
    override fun invoke(phoneNumber: String) {
        actions.openPhoneNumber(phoneNumber)
    }
}
