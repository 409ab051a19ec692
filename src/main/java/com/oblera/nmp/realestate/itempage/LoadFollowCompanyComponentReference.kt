package com.oblera.nmp.realestate.itempage

/**
 * Forwards the three strings in order to loadFollowCompanyComponent.
 */
class LoadFollowCompanyComponentReference(private val receiver: RealestateItemPagePresenter) :
    (String, String, String) -> Unit {
    override fun invoke(p1: String, p2: String, p3: String) {
        receiver.loadFollowCompanyComponent(p1, p2, p3)
    }
}
