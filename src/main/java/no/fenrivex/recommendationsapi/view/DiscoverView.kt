/*
 * Contract for a recommendation list. Callers set the columns, tracking metadata and ad
 * placements, then either load recommendations or hand in preloaded ones. Results come back
 * through callbacks as a DiscoveryResponse, and the scroll state can be read and handed back.
 */
package no.fenrivex.recommendationsapi.view

import android.os.Parcelable
import androidx.recyclerview.widget.RecyclerView
import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import no.fenrivex.recommendationsapi.EndpointName
import no.fenrivex.recommendationsapi.model.DiscoveryResponse
import no.fenrivex.recommendationsapi.model.DiscoveryResult
import no.fenrivex.recommendationsapi.model.RecommendationPlacement

/**
 * A recommendation list that loads and pages its own recommendations.
 */
interface DiscoverView {
    fun setColumnCount(columns: Int)

    fun setRecommendationsMetadata(placement: RecommendationPlacement, vertical: String, adType: String?)

    fun setAdvertisingPlacements(advertisingPlacements: List<AdvertisingData>?)

    /**
     * Takes a chunkSize where loadRecommendationsForAd takes an ad id and a row count; both report
     * through onResponse.
     */
    fun loadRecommendations(
        endpointName: EndpointName,
        pos: String,
        chunkSize: Int,
        recommendationPlacement: RecommendationPlacement? = null,
        trackingVertical: String? = null,
        onResponse: (DiscoveryResponse) -> Unit,
    )

    /**
     * Loads recommendations tied to one ad, asking for 48 rows unless told otherwise.
     */
    fun loadRecommendationsForAd(
        endpointName: EndpointName,
        adId: Long,
        pos: String,
        recommendationPlacement: RecommendationPlacement? = null,
        trackingVertical: String? = null,
        rows: Int = 48,
        onResponse: (DiscoveryResponse) -> Unit,
    )

    /** Shows recommendations loaded earlier; onMoreData gets the pages loaded after them. */
    fun setPreloadedResults(discoveryResult: DiscoveryResult, onMoreData: (DiscoveryResponse) -> Unit)

    fun shouldSkipLoadMore(lastVisiblePosition: Int): Boolean

    /** Scroll position of the list, to restore it later. */
    val listviewState: Parcelable?

    fun restoreListviewState(state: Parcelable?)

    /**
     * The list's RecyclerView, for the caller to add to its layout.
     */
    fun toRecyclerView(): RecyclerView
}
