package no.fenrivex.android.recommendations

import no.fenrivex.recommendationsapi.EndpointName

/**
 * A request for recommendations: general ones, or ones related to an ad. pos names the place the
 * list is shown, for tracking; chunkSize is the number of items per page.
 */
sealed class DiscoverRequest {
    abstract val endpointName: EndpointName
    abstract val pos: String
    abstract val chunkSize: Int

    data class General(
        override val endpointName: EndpointName,
        override val pos: String,
        override val chunkSize: Int,
    ) : DiscoverRequest()

    data class ForAd(
        override val endpointName: EndpointName,
        val adId: Long,
        override val pos: String,
        override val chunkSize: Int,
    ) : DiscoverRequest()
}
