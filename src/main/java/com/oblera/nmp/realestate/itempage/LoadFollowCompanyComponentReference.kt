/*
 * Exposes the presenter's follow-company loading as a plain three-string function, passing url,
 * componentId and adId through unchanged.
 */
package com.oblera.nmp.realestate.itempage

class LoadFollowCompanyComponentReference(private val receiver: RealestateItemPagePresenter) :
    (String, String, String) -> Unit {
    override fun invoke(url: String, componentId: String, adId: String) {
        receiver.loadFollowCompanyComponent(url, componentId, adId)
    }
}
