/*
 * Forwards a link to the presenter's openAction, the same call OpenActionFunction makes.
 */
package com.oblera.nmp.realestate.itempage

internal class OpenActionOtherFunction(private val presenter: RealestateItemPagePresenter) : (String) -> Unit {
    override fun invoke(link: String) {
        presenter.openAction(link)
    }
}
