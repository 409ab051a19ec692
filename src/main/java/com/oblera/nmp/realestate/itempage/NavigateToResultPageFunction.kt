/*
 * Wraps presenter result-page navigation as a function value taking a nullable link and
 * multi-valued query parameters.
 */
package com.oblera.nmp.realestate.itempage

internal class NavigateToResultPageFunction(private val presenter: RealestateItemPagePresenter) :
    (String?, Map<String, List<String>>) -> Unit {
    override fun invoke(link: String?, queryParams: Map<String, List<String>>) {
        presenter.navigateToResultPage(link, queryParams)
    }
}
