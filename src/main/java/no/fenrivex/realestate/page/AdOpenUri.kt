/*
 * Forwards a nullable URI and TrackingContext to RealestateActions.openUri, with no null check
 * made here.
 */
package no.fenrivex.realestate.page

import no.fenrivex.android.track.TrackingContext

class AdOpenUri(private val actions: RealestateActions) : (String?, TrackingContext?) -> Unit {
    override fun invoke(uri: String?, trackingContext: TrackingContext?) {
        actions.openUri(uri, trackingContext)
    }
}
