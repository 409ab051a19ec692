/*
 * Collects search results as a list of display cells, built in order from an optional promoted
 * campaign entry, the mapped result documents and any banner cells. Subclasses decide how each
 * result entry becomes a cell through resultEntryToCell. Later pages are appended with mergeData,
 * which passes cells through add so banner, regular and deduplicated lists stay in step. It takes
 * over the newer paging metadata but keeps the earlier selection filters. The same instance
 * answers tracking queries about an ad's rank, the top promoted position and campaign tracking.
 */
package com.oblera.nmp.foundation.search.data

import com.oblera.nmp.foundation.search.searchresults.BannerCell
import com.oblera.nmp.foundation.search.searchresults.CommonObjectListUtils
import com.oblera.nmp.foundation.search.ui.cell.Cell
import com.oblera.nmp.foundation.search.ui.cell.SearchQuestCell
import com.oblera.nmp.productsalesdata.CampaignResult
import no.fenrivex.android.domain.isFilterlessUnsaveableOrgSearch
import no.fenrivex.android.track.domain.SearchTrackingEvent
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.MetaData
import no.ralrizo.search.quest.SearchResult
import no.ralrizo.search.quest.resultitem.ResultEntry

//TODO: Add some unit tests

abstract class SearchResults(
    val intervalList: List<Int>,
    private var hits: Int,
    private var hasNext: Boolean,
    val filterResult: SearchResult,
    val title: String,
    final override val searchKey: SearchKey,
    override val searchTimestamp: Long,
    private var metadataRaw: MetaData,
    private val promotedResult: CampaignResult?,
    private var endOfSearchFeedRaw: SearchResults?,
    // TODO: Can the normal results just be treated as a promoted object internally? Messy to have seperate entities for abs
    // and normal object cell results.
    private val result: SearchResult, // TODO: Cant the metadata object provide this field instead if only used by tracking?
    val bannerCellsRaw: List<BannerCell>?,
) : SearchTrackingEvent {

    var maxPageNumberReached = false

    val bannerCells: List<Cell> get() = bannersCells

    val cellList: List<Cell> get() = cells

    private var cells: MutableList<Cell> = mutableListOf()
    private var bannersCells: MutableList<Cell> = mutableListOf()
    /**
     * Keeps the first cell seen for each adId; cells with adId -1 never enter this list.
     */
    private var uniqueCells = mutableListOf<Cell>()
    /**
     * Promoted ads' ids are not recorded here, so an organic copy of a promoted ad still reaches
     * uniqueCells.
     */
    private var uniqueIds = mutableSetOf<Long>()

    /**
     * Must stay below the list fields, because initializers run in declaration order.
     * resultEntryToCell runs here during base construction, before subclass properties are set.
     */
    init {
        addInitialCells()
    }

    val supportsSave = metadata.isSavableSearch() &&
        !isFilterlessUnsaveableOrgSearch(searchKey, metadata.params ?: emptyMap())

    val endOfSearchFeed: SearchResults?
        get() = endOfSearchFeedRaw

    val currentPage: Int
        get() = metadata.paging.current

    val pagingParam: String
        get() = metadata.paging.param

    val resultNumber: Int
        get() = hits

    final override val metadata: MetaData
        get() = metadataRaw

    private fun addInitialCells() {
        promotedResult?.let {
            resultEntryToCell(
                resultEntry = it.searchEntry,
                searchKey = searchKey,
                promoted = true,
                promotedLabel = it.labels.firstOrNull(),
            )?.let { cell -> add(cell) }
        }

        mapSearchQuestResultsToCells(result).forEach { add(it) }
        bannerCellsRaw?.forEach { add(it) }

        // Taken from the initial result only; mergeData later overwrites it with the other page's
        // value.
        maxPageNumberReached = result.metadata.isEndOfPaging()
    }

    abstract fun resultEntryToCell(
        resultEntry: ResultEntry,
        searchKey: SearchKey,
        promoted: Boolean = false,
        promotedLabel: String? = null,
    ): Cell?

    private fun mapSearchQuestResultsToCells(searchResult: SearchResult): List<Cell> {
        return searchResult.docs?.mapNotNull { resultEntry: ResultEntry ->
            resultEntryToCell(resultEntry, searchResult.metadata.searchKey)
        } ?: emptyList()
    }

    fun get(position: Int) = cells[position]

    fun size() = cells.size

    /**
     * For example, paging current 2 and last 5 gives true, and current 5 and last 5 gives false.
     */
    fun isMoreDataAvailable(): Boolean = metadata.paging.let { it.current < it.last }

    override fun getObjectRank(adId: Long): Int {
        // Returns the zero-based position of the first matching cell, or -1 when none matches.
        cellList.filterNot { it is BannerCell }.forEachIndexed { index: Int, objectState: Cell ->
            if (objectState.adId == adId) {
                return index
            }
        }
        return -1
    }
    override fun isTopPremiumPosition(adId: Long): Boolean {
        // True only when the very first cell carries this adId and is a promoted SearchQuestCell.
        return cellList.isNotEmpty() &&
            cellList[0].adId == adId &&
            (cellList[0] as? SearchQuestCell)?.isPromoted == true
    }

    override fun getCampaignTracking(adId: Long): Map<String, Any>? {
        return promotedResult?.getPulseTracking(adId)
    }

    /**
     * Mutates and returns this instance; other is only read.
     */
    fun mergeData(other: SearchResults): SearchResults {
        val size = cells.size

        other.cells.forEach { add(it) }
        bannersCells.addAll(other.bannersCells)
        maxPageNumberReached = other.maxPageNumberReached

        // hits changes only if the merge added cells. With 20 cells before and none added, the old
        // hit count stays.
        if (size != cells.size) {
            hits = other.hits
        }

        hasNext = other.hasNext

        // Update current result but keep which filters has been selected.
        metadataRaw = other.metadataRaw.copy(
            tracking = other.metadataRaw.tracking?.let { tracking ->
                tracking.copy(
                    obj = tracking.obj.copy(
                        selectionFilters = metadataRaw.tracking?.obj?.selectionFilters,
                    ),
                )
            },
        )
        return this
    }

    fun addEndOfSearchFeed(searchResults: SearchResults) {
        endOfSearchFeedRaw = searchResults
    }

    /**
     * Example: a promoted cell with id 7 goes into uniqueCells without recording 7, so a later
     * organic 7 is also kept, but a second organic 7 is not.
     */
    fun add(cell: Cell) {
        if (cell is BannerCell) {
            bannersCells.add(cell)
        } else {
            cells.add(cell)
            if (cell.adId != -1L && !uniqueIds.contains(cell.adId)) {
                uniqueCells.add(cell)
                if (!CommonObjectListUtils.isPromotedAd(cell)) {
                    uniqueIds.add(cell.adId)
                }
            }
        }
    }

    /**
     * Replaces the internal result lists with copies, so lists handed out earlier
     * are not changed by later updates of this instance.
     */
    fun deepCopy(): SearchResults {
        cells = cells.toMutableList()
        bannersCells = bannersCells.toMutableList()
        uniqueCells = uniqueCells.toMutableList()
        uniqueIds = uniqueIds.toMutableSet()
        // Returns the same instance, not a new object.
        return this
    }
    fun withUniqueCells(): SearchResults {
        val list = uniqueCells.toMutableList()
        return deepCopy().also {
            // Swaps the visible cells for the deduplicated list; lists handed out before the
            // deepCopy keep their old contents.
            it.cells = list
        }
    }
    fun removePromotedAndAbnormalCells() {
        // Filters only cells; uniqueCells, bannersCells and hits are left unchanged.
        cells.removeAll { CommonObjectListUtils.isPromotedAd(it) || !CommonObjectListUtils.isNormalAdType(it.viewType) }
    }
}
