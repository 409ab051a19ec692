/*
 * Exposes the presenter's openAction as a function value taking a link string.
 */
package com.oblera.nmp.realestate.itempage

internal class OpenActionFunction(private val presenter: RealestateItemPagePresenter) : (String) -> Unit {
    override fun invoke(link: String) {
        presenter.openAction(link)
    }
}
