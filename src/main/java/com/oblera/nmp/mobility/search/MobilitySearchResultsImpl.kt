/*
 * Search results for mobility searches that build on the shared SearchResults base. The primary
 * constructor passes its values to the base class and keeps the top banner cells only here. The
 * secondary constructor derives count, paging, title and key from one SearchResult. Result entries
 * are turned into boat or motor cells according to the search key, and each ad reports its paid
 * promotion tags.
 */
package com.oblera.nmp.mobility.search

import com.oblera.nmp.foundation.advertising.domain.model.PlacementConfigModel
import com.oblera.nmp.foundation.advertising.domain.model.PlacementType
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

/**
 * The base class receives null in the slot after promotedResult. topBannerCells is never passed
 * up, so only this subclass holds it.
 */
class MobilitySearchResultsImpl(
    intervalList: List<Int>,
    hits: Int,
    hasNext: Boolean,
    filterResult: SearchResult,
    title: String,
    searchKey: SearchKey,
    searchTimestamp: Long,
    metadata: MetaData,
    private val promotedResult: CampaignResult?,
    private val result: SearchResult,
    bannerCells: List<BannerCell>?,
    val topBannerCells: List<BannerCell>?,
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
     * Derives the base values from result. For example, paging current 3 and last 5 gives hasNext
     * = true, while 5 and 5 gives false. filterResult is result copied with its first copy
     * parameter set to an empty list. A null bannerConfig gives an empty topBannerCells list, not
     * null. searchTimestamp defaults to the time this object is built.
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
        filterResult = result.copy(emptyList()),
        title = result.metadata.descriptions.title,
        searchKey = result.metadata.searchKey,
        searchTimestamp = searchTimestamp,
        metadata = result.metadata,
        promotedResult = promotedResult,
        result = result,
        bannerCells = bannerCells,
        topBannerCells = bannerConfig?.getPlacements(PlacementType.TOP).orEmpty()
            .map { BannerCell(it) },
    )

    /**
     * Boat entries depend on the search key and motor entries never do. Any other entry type, or a
     * boat entry under an unlisted key, yields null.
     */
    override fun resultEntryToCell(
        resultEntry: ResultEntry,
        searchKey: SearchKey,
        promoted: Boolean,
        promotedLabel: String?,
    ): Cell? {
        return if (resultEntry is BoatResultEntry) {
            when (searchKey) {
                // These general boat listing keys, both sale and wanted, use the standard boat
                // cell.
                SearchKey.SEARCH_ID_BOAT_NEW,
                SearchKey.SEARCH_ID_BOAT_USED,
                SearchKey.SEARCH_ID_BOAT_RENT,
                SearchKey.SEARCH_ID_BOAT_RENT_WANTED,
                SearchKey.SEARCH_ID_BOAT_COMMON,
                SearchKey.SEARCH_ID_BOAT_USED_WANTED,
                    -> BoatCell(resultEntry, promoted)

                // Dock keys use the dock-specific cell layout for the same boat entry.
                SearchKey.SEARCH_ID_BOAT_DOCK,
                SearchKey.SEARCH_ID_BOAT_DOCK_WANTED,
                    -> BoatDockCell(resultEntry, promoted)

                // Engine and parts keys, including their wanted variant, use the boat motor cell.
                SearchKey.SEARCH_ID_BOAT_MOTOR,
                SearchKey.SEARCH_ID_BOAT_PARTS,
                SearchKey.SEARCH_ID_BOAT_PARTS_MOTOR_WANTED,
                    -> BoatMotorCell(resultEntry, promoted)

                else -> null
            }
        } else if (resultEntry is MotorResultEntry) {
            // A motor entry always gets a MotorCell, whatever searchKey is.
            MotorCell(resultEntry, promoted)
        } else {
            null
        }
    }

    /**
     * The list is empty unless isTopPremiumPosition returns true for adId. In that case it holds
     * exactly one tag, "fus".
     */
    override fun getPaidPromotionTypes(adId: Long): List<String> {
        return buildList {
            if (isTopPremiumPosition(adId)) {
                add("fus")
            }
        }
    }
}
