/*
 * Forwards an integer contact index to the presenter as a function value.
 */
package com.oblera.nmp.realestate.itempage

class OpenContactReference(private val receiver: RealestateItemPagePresenter) :
    (Int) -> Unit {
    override fun invoke(index: Int) {
        receiver.openContact(index)
    }
}
