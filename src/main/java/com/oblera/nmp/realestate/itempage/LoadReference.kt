/*
 * Wraps the presenter's load call as a function value with no arguments.
 */
package com.oblera.nmp.realestate.itempage

class LoadReference(private val receiver: RealestateItemPagePresenter) :
    () -> Unit {
    override fun invoke() {
        receiver.load()
    }
}
