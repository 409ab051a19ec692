/*
 * Forwards a possibly null uri and tracking context to the presenter's openUri, leaving null
 * handling to it.
 */
package com.oblera.nmp.mobility.itempage

import no.fenrivex.android.track.TrackingContext

class OpenUriFunction(private val receiver: MobilityItemPagePresenter) :
    Function2<String?, TrackingContext?, Unit> {
    override fun invoke(uri: String?, trackingContext: TrackingContext?) =
        receiver.openUri(uri, trackingContext)
}
