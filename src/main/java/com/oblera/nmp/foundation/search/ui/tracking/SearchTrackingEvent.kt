/*
 * Per-search data that tracking reads: key, metadata and timestamp, plus per-ad rank, promotion
 * and campaign details looked up by ad id.
 */
package com.oblera.nmp.foundation.search.ui.tracking

import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.MetaData

interface SearchTrackingEvent {
    val searchKey: SearchKey
    val metadata: MetaData
    val searchTimestamp: Long
    fun getObjectRank(adId: Long): Int
    fun isTopPremiumPosition(adId: Long): Boolean
    fun getPaidPromotionTypes(adId: Long): List<String>
    fun getCampaignTracking(adId: Long): Map<String, Any>?
}
