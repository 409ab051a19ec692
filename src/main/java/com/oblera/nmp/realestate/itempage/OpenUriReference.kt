/*
 * Forwards a nullable uri and tracking context to the presenter's openUri, with no null checks
 * here.
 */
package com.oblera.nmp.realestate.itempage

import no.fenrivex.android.track.TrackingContext

class OpenUriReference(private val receiver: RealestateItemPagePresenter) : (String?, TrackingContext?) -> Unit {
    override fun invoke(
        uri: String?,
        trackingContext: TrackingContext?
    ) {
        receiver.openUri(uri, trackingContext)
    }

}
