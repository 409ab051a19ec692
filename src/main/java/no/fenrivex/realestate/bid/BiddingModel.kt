package no.fenrivex.realestate.bid

import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.domain.RealestateTracking
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.nam2data.RealEstateElectronicBid

/**
 * Electronic bidding on an ad: placing a bid and reading about it both open the bidding provider's
 * pages through [externalLinkOpener].
 */
class BiddingModel(
    val electronicBid: RealEstateElectronicBid,
    private val externalLinkOpener: (String) -> Unit,
    private val adId: Long,
    private val extendedProfile: Boolean,
    private val pulseVertical: PulseVertical,
    private val pulseTrackerHelper: PulseTrackerHelper,
) {
    fun placeBid() {
        electronicBid.bidUrl?.let { url ->
            pulseTrackerHelper.track(RealestateTracking.trackClickViewCompleteListing(adId, url, extendedProfile, pulseVertical))
            externalLinkOpener(url)
        }
    }

    fun openBiddingInfo() {
        electronicBid.infoUrl?.let(externalLinkOpener)
    }
}
