/*
 * Adapts a mobility SearchResult to the shared SearchResults base. The secondary constructor
 * derives counts, paging and title from the result's metadata and passes them through the primary
 * constructor to the base. The overrides decide which paid promotion tags an ad gets and whether a
 * content marketing ad is shown for a search key. They also pick the list cell for each result
 * entry from the entry's type combined with the search key.
 */
package com.oblera.nmp.mobility.search

import com.oblera.nmp.foundation.advertising.searchclassifier.Classification
import com.oblera.nmp.foundation.search.data.SearchResults
import com.oblera.nmp.foundation.search.searchresults.BannerCell
import com.oblera.nmp.foundation.search.ui.cell.Cell
import com.oblera.nmp.mobility.search.ui.cell.BoatCell
import com.oblera.nmp.mobility.search.ui.cell.BoatDockCell
import com.oblera.nmp.mobility.search.ui.cell.BoatMotorCell
import com.oblera.nmp.mobility.search.ui.cell.MotorCell
import com.oblera.nmp.productsalesdata.CampaignResult

import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.MetaData
import no.ralrizo.search.quest.SearchResult
import no.ralrizo.search.quest.resultitem.BoatResultEntry
import no.ralrizo.search.quest.resultitem.MotorResultEntry
import no.ralrizo.search.quest.resultitem.ResultEntry

class SearchResultsImpl(
    intervalList: List<Int>,
    hits: Int,
    hasNext: Boolean,
    filterResult: SearchResult,
    classifications: List<Classification>,
    title: String,
    searchKey: SearchKey,
    searchTimestamp: Long,
    metadata: MetaData,
    private val promotedResult: CampaignResult?,
    private val result: SearchResult,
    override val bannerCells: List<BannerCell>?
) : SearchResults(
        intervalList,
        hits,
        hasNext,
        filterResult,
        classifications,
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
     * Derives base values from result.metadata: hits is groupCount narrowed to Int, and hasNext is
     * true whenever the current page differs from the last, so page 2 of 4 gives true and page 4
     * of 4 gives false. The filter result is a copy of result with its first property set to an
     * empty list, classifications start empty, and the timestamp defaults to construction time.
     */
    constructor(
        result: SearchResult,
        promotedResult: CampaignResult?,
        bannerCells: List<BannerCell>?,
        intervalList: List<Int>,
        searchTimestamp: Long = System.currentTimeMillis()
    ) : this(
        intervalList,
        result.metadata.resultSize.groupCount.toInt(),
        result.metadata.paging.current != result.metadata.paging.last,
        result.copy(emptyList()),
        emptyList(),
        result.metadata.descriptions.title,
        result.metadata.searchKey,
        searchTimestamp,
        result.metadata,
        promotedResult,
        result,
        bannerCells
    )

    /**
     * Returns either an empty list or the single tag "fus", the latter only when the base class
     * reports the ad in a top premium position.
     */
    override fun getPaidPromotionTypes(adId: Long): List<String> {
        val payed = mutableListOf<String>()
        if (super.isTopPremiumPosition(adId)) {
            payed += "fus"
        }
        return payed
    }

    /**
     * Only the used-car search key enables the content marketing ad; every other key yields false.
     */
    override fun includeContentMarketingAd(searchKey: SearchKey): Boolean = when (searchKey) {
        SearchKey.SEARCH_ID_CAR_USED -> true
        else -> false
    }

    /**
     * Boat entries take their cell from the search key and give null for any key outside the three
     * groups below; motor entries become a MotorCell whatever the key, and other entry types give
     * null.
     */
    override fun resultEntryToCell(resultEntry: ResultEntry<*>,
        searchKey: SearchKey, promoted: Boolean, promotedLabel: String?): Cell? =
        when (resultEntry) {
            is BoatResultEntry -> when (searchKey) {
                SearchKey.SEARCH_ID_BOAT_COMMON,
                SearchKey.SEARCH_ID_BOAT_NEW,
                SearchKey.SEARCH_ID_BOAT_RENT,
                SearchKey.SEARCH_ID_BOAT_RENT_WANTED,
                SearchKey.SEARCH_ID_BOAT_USED,
                SearchKey.SEARCH_ID_BOAT_USED_WANTED -> BoatCell(resultEntry, promoted)
                SearchKey.SEARCH_ID_BOAT_DOCK,
                SearchKey.SEARCH_ID_BOAT_DOCK_WANTED -> BoatDockCell(resultEntry, promoted)
                SearchKey.SEARCH_ID_BOAT_MOTOR,
                SearchKey.SEARCH_ID_BOAT_PARTS,
                SearchKey.SEARCH_ID_BOAT_PARTS_MOTOR_WANTED -> BoatMotorCell(resultEntry, promoted)
                else -> null
            }
            is MotorResultEntry -> MotorCell(resultEntry, promoted)
            else -> null
        }
}
