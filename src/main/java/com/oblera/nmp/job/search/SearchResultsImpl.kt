/*
 * Adapts a job search response to the shared SearchResults base. Job entries become JobCells, and
 * any other entry type yields no cell. The secondary constructor derives the hit count, paging
 * state, title, search key and metadata from the result, then delegates to the primary
 * constructor. Of the paid promotion types, only a top premium position is reported.
 */
package com.oblera.nmp.job.search

import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.foundation.advertising.domain.model.PlacementConfigModel
import com.oblera.nmp.foundation.advertising.domain.model.PlacementType
import com.oblera.nmp.foundation.search.data.SearchResults
import com.oblera.nmp.foundation.search.searchresults.BannerCell
import com.oblera.nmp.foundation.search.ui.cell.Cell
import com.oblera.nmp.job.search.ui.cell.JobCell
import com.oblera.nmp.productsalesdata.CampaignResult
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.MetaData
import no.ralrizo.search.quest.SearchResult
import no.ralrizo.search.quest.resultitem.JobResultEntry
import no.ralrizo.search.quest.resultitem.ResultEntry

/**
 * promotedResult and result are public properties here and are also forwarded to the base. The
 * tenth base argument is always null.
 */
class SearchResultsImpl(
    intervalList: List<Int>,
    hits: Int,
    hasNext: Boolean,
    filterResult: SearchResult,
    title: String,
    searchKey: SearchKey,
    searchTimestamp: Long,
    metadata: MetaData,
    val promotedResult: CampaignResult?,
    val result: SearchResult,
    bannerCells: List<BannerCell>?,
    val bannerAudienceTrackingData: AdvertisingData?,
) : SearchResults(
    intervalList,
    hits,
    hasNext,
    filterResult,
    title,
    searchKey,
    searchTimestamp,
    metadata,
    promotedResult,
    null,
    result,
    bannerCells,
) {

    /**
     * An ad in a top premium position yields ["fus"], and any other ad yields an empty list.
     */
    override fun getPaidPromotionTypes(adId: Long): List<String> {
        val paidPromotions = arrayListOf<String>()
        if (isTopPremiumPosition(adId)) {
            paidPromotions.add("fus")
        }
        return paidPromotions
    }

    override fun resultEntryToCell(
        resultEntry: ResultEntry,
        searchKey: SearchKey,
        promoted: Boolean,
        promotedLabel: String?,
    ): Cell? = when (resultEntry) {
        is JobResultEntry -> JobCell(resultEntry, promoted)
        else -> null
    }

    /**
     * hasNext compares the current page with the last, so page 3 of 5 gives true and page 5 of 5
     * gives false. The filter result is a copy of the result with an empty docs list.
     * bannerAudienceTrackingData is the first AUDIENCE placement, or null when there is no config
     * or no such placement. searchTimestamp defaults to the time of construction.
     */
    constructor(
        result: SearchResult,
        promotedResult: CampaignResult?,
        bannerCells: List<BannerCell>?,
        intervalList: List<Int>,
        searchTimestamp: Long = System.currentTimeMillis(),
        bannerConfig: PlacementConfigModel?,
    ) : this(
        intervalList = intervalList,
        hits = result.metadata.resultSize.groupCount.toInt(),
        hasNext = result.metadata.paging.current != result.metadata.paging.last,
        filterResult = result.copy(docs = emptyList()),
        title = result.metadata.descriptions.title,
        searchKey = result.metadata.searchKey,
        searchTimestamp = searchTimestamp,
        metadata = result.metadata,
        promotedResult = promotedResult,
        result = result,
        bannerCells = bannerCells,
        bannerAudienceTrackingData = bannerConfig?.getPlacements(PlacementType.AUDIENCE)?.firstOrNull(),
    )
}
