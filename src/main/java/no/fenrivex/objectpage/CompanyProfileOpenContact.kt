/*
 * Forwards a contact id to the presenter's openContact as an (Int) -> Unit value.
 */
package no.fenrivex.objectpage

internal class CompanyProfileOpenContact(
    private val receiver: ObjectPagePresenter,
) : (Int) -> Unit {

    override fun invoke(id: Int) {
        return receiver.openContact(id)
    }
}
