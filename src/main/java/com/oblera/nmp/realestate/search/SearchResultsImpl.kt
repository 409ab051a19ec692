/*
 * Wraps a real-estate search response as the shared SearchResults type and turns its entries into
 * real-estate cells. The secondary constructor derives hit count, paging, title and search key
 * from the response metadata and passes them to the primary one. resultEntryToCell picks a cell
 * class from the entry type and search key. getPaidPromotionTypes reads the cells held by the base
 * class to report the promotion flags of one ad.
 */
package com.oblera.nmp.realestate.search

import com.oblera.nmp.foundation.search.data.SearchResults
import com.oblera.nmp.foundation.search.searchresults.BannerCell
import com.oblera.nmp.foundation.search.ui.cell.Cell
import com.oblera.nmp.foundation.search.ui.cell.SearchQuestCell
import com.oblera.nmp.productsalesdata.CampaignResult
import com.oblera.nmp.realestate.search.ui.cell.PlotCell
import com.oblera.nmp.realestate.search.ui.cell.RealEstateCell
import com.oblera.nmp.realestate.search.ui.cell.RealEstateLettingCell
import com.oblera.nmp.realestate.search.ui.cell.RealEstateProjectCell
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.MetaData
import no.ralrizo.search.quest.SearchResult
import no.ralrizo.search.quest.resultitem.RealestateProjectResultEntry
import no.ralrizo.search.quest.resultitem.RealestateResultEntry
import no.ralrizo.search.quest.resultitem.ResultEntry

class SearchResultsImpl internal constructor(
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
    bannerCells: List<BannerCell>?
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
    bannerCells
) {

    /**
     * Hits come from metadata groupCount narrowed to Int. hasNext is true whenever the current
     * page differs from the last one, e.g. current 2 and last 5 gives true, and 5 and 5 gives
     * false. The filter result is a copy of result with its first constructor property replaced by
     * an empty list.
     */
    constructor(result: SearchResult, promotedResult: CampaignResult?, bannerCells: List<BannerCell>?,
                intervalList: List<Int>, searchTimestamp: Long = System.currentTimeMillis()) : this(
        intervalList,
        result.metadata.resultSize.groupCount.toInt(),
        result.metadata.paging.current != result.metadata.paging.last,
        result.copy(emptyList()),
        result.metadata.descriptions.title,
        result.metadata.searchKey,
        searchTimestamp,
        result.metadata,
        promotedResult,
        result,
        bannerCells
    )

    /**
     * Returns "fus" first when the ad holds the top premium position, then the ad's entry flags
     * that are one of the three real-estate promotion flags, in entry order. For example, top
     * premium with flags ["highlight_listing_estate_premium", "other"] gives ["fus",
     * "highlight_listing_estate_premium"].
     */
    override fun getPaidPromotionTypes(adId: Long): List<String> {
        val flags = mutableListOf<String>()
        if (isTopPremiumPosition(adId)) {
            flags.add("fus")
        }
        val realestateFlags = listOf("blink", "highlight_listing_estate_pluss", "highlight_listing_estate_premium")
        // Uses the first cell with this adId. If there is no such cell, or it is not a
        // SearchQuestCell, or it has no entry or flags, the list is empty.
        val resultEntryFlags = cellList.find { it.adId == adId }
            ?.let { it as? SearchQuestCell }
            ?.resultEntry
            ?.flags
            ?: emptyList()
        flags.addAll(resultEntryFlags.filter { realestateFlags.contains(it) })
        return flags
    }

    override fun resultEntryToCell(
        resultEntry: ResultEntry,
        searchKey: SearchKey,
        promoted: Boolean,
        promotedLabel: String?
    ): Cell? {
        return when (resultEntry) {
            is RealestateResultEntry -> {
                // Letting and wanted-letting keys give letting cells, and the three plot keys give
                // plot cells. Any other key, including a null one, falls back to the general
                // real-estate cell.
                when (searchKey) {
                    SearchKey.SEARCH_ID_REALESTATE_LETTINGS,
                    SearchKey.SEARCH_ID_REALESTATE_LETTINGS_WANTED -> {
                        RealEstateLettingCell(resultEntry, promoted, promotedLabel)
                    }
                    SearchKey.SEARCH_ID_COMMERCIAL_PLOTS,
                    SearchKey.SEARCH_ID_REALESTATE_LEISURE_PLOTS,
                    SearchKey.SEARCH_ID_REALESTATE_PLOTS -> {
                        PlotCell(resultEntry, promoted, promotedLabel)
                    }
                    else -> {
                        RealEstateCell(resultEntry, promoted, promotedLabel)
                    }
                }
            }
            is RealestateProjectResultEntry -> {
                RealEstateProjectCell(resultEntry, promoted, promotedLabel)
            }
            else -> {
                // Any entry type other than the two real-estate kinds yields no cell.
                null
            }
        }
    }
}
