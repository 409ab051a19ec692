/*
 * Forwards a contact index unchanged to RealestateActions.openContact, with no range check.
 */
package no.fenrivex.realestate.page

class BusinessOpenContact(private val actions: RealestateActions) : (Int) -> Unit {
    override fun invoke(idx: Int) {
        actions.openContact(idx)
    }
}
