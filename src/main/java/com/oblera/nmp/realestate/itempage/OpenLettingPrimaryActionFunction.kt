/*
 * Wraps the presenter's letting primary-action handler as a function value that receives a link.
 */
package com.oblera.nmp.realestate.itempage

internal class OpenLettingPrimaryActionFunction(
    private val presenter: RealestateItemPagePresenter
) : (String) -> Unit {
    override fun invoke(link: String) {
        presenter.openLettingPrimaryAction(link)
    }
}
