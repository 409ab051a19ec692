/*
 * Contract a search result offers to tracking: its key, timestamp and metadata, plus per-ad
 * lookups for premium position, rank, paid promotion types and campaign data.
 */
package no.fenrivex.searchui.tracking

import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.MetaData

interface SearchTrackingEvent {

    val searchKey: SearchKey
    val searchTimestamp: Long
    val metadata: MetaData

    fun isTopPremiumPosition(adId: Long): Boolean

    fun getObjectRank(adId: Long): Int

    fun getPaidPromotionTypes(adId: Long): List<String>

    fun getCampaignTracking(adId: Long): Map<String, Any?>?

}
