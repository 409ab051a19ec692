/*
 * Wraps the presenter's letting useful-link handler as a function value that receives a link.
 */
package com.oblera.nmp.realestate.itempage

internal class OpenLettingUsefulLinkActionFunction(
    private val presenter: RealestateItemPagePresenter
) : (String) -> Unit {
    override fun invoke(link: String) {
        presenter.openLettingUsefulLinkAction(link)
    }
}
