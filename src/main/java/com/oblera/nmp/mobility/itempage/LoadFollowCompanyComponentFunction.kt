/*
 * Wraps the presenter's loadFollowCompanyComponent as a three-string function value, forwarding
 * the arguments in order.
 */
package com.oblera.nmp.mobility.itempage

class LoadFollowCompanyComponentFunction(private val receiver: MobilityItemPagePresenter) :
    Function3<String, String, String, Unit> {
    override fun invoke(first: String, second: String, third: String) =
        receiver.loadFollowCompanyComponent(first, second, third)
}
