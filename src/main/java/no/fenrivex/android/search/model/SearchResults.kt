/*
 * Holds search results as an ordered list of ad cells plus a separate list of banner cells, built
 * from one search response and extended as later pages arrive. The secondary constructor maps a
 * response into cells and feeds each one through add, which sends banners aside, appends the rest
 * and records first-seen ads for a de-duplicated view. mergeData appends a later page into this
 * same instance and adopts its paging and metadata. Tracking queries rank and flag ads by their
 * position in the cell list, and deepCopy and withUniqueCells return copies with independent
 * collections.
 */
package no.fenrivex.android.search.model

import com.oblera.nmp.foundation.advertising.searchclassifier.Classification
import com.oblera.nmp.productsalesdata.CampaignResult
import no.fenrivex.android.domain.isFilterlessUnsaveableOrgSearch
import no.fenrivex.android.search.refurbishedelectronics.RefurbishedElectronicsResponse
import no.fenrivex.android.search.searchresults.BannerCell
import no.fenrivex.android.search.searchresults.ObjectListUtils
import no.fenrivex.searchui.cell.Cell
import no.fenrivex.searchui.cell.ContentMarketingCell
import no.fenrivex.searchui.cell.SearchQuestCell
import no.fenrivex.searchui.tracking.SearchTrackingEvent
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.MetaData
import no.ralrizo.search.quest.SearchResult

data class SearchResults(
    val intervalList: List<Int>,
    private var hits: Int,
    private var hasNext: Boolean,
    val filterResult: SearchResult,
    var classifications: List<Classification>,
    val title: String,
    override val searchKey: SearchKey,
    override val searchTimestamp: Long,
    private var metadata_: MetaData,
    private val promotedResult: CampaignResult?,
    val electronicsResponse: RefurbishedElectronicsResponse?,
    private var endOfSearchFeed_: SearchResults?,
    val topBannerCells: List<Cell>?
) : SearchTrackingEvent {
    override val metadata: MetaData
        get() = metadata_

    /**
     * Evaluated once at construction, so it keeps reflecting the original metadata even after
     * mergeData replaces metadata_.
     */
    val supportsSave: Boolean =
        metadata.isSavableSearch() && !searchKey.isFilterlessUnsaveableOrgSearch(
            metadata.params ?: emptyMap()
        )
    val resultNumber
        get() = hits

    /**
     * A list of cells, in order they were inserted.
     */
    var cells: MutableList<Cell> = mutableListOf()
        /**
         * Replaced only by deepCopy and withUniqueCells; add appends to it.
         */
        private set

    /**
     * A list of banner cells, in order they were inserted.
     */
    var bannersCells: MutableList<Cell> = mutableListOf()

    /**
     * A list of unique cells, in order they were inserted.
     */
    private var uniqueCells: MutableList<Cell> = mutableListOf()

    /**
     * A set containing unique ad ids
     */
    private var uniqueIds: MutableSet<Long> = mutableSetOf()

    /**
     * Not a primary-constructor property, so copy() resets it to false; deepCopy carries it over
     * explicitly.
     */
    var maxPageNumberReached = false

    constructor(
        result: SearchResult,
        promotedResult: CampaignResult?,
        electronicsResponse: RefurbishedElectronicsResponse?,
        bannerCells: List<Cell>?,
        intervalList: List<Int>,
        searchTimestamp: Long = System.currentTimeMillis(),
        topBannerCells: List<Cell>?
    ) : this(
        intervalList,
        result.metadata.resultSize.groupCount.toInt(),
        result.metadata.paging.current != result.metadata.paging.last,
        result.copy(emptyList()),
        emptyList(),
        result.metadata.title ?: "",
        result.metadata.searchKey,
        searchTimestamp,
        result.metadata,
        promotedResult,
        electronicsResponse,
        null,
        topBannerCells
    ) {
        // Added before the regular results so that, when it maps to a cell, it sits at index 0,
        // the position isTopPremiumPosition checks.
        promotedResult?.let { promotedEntry ->
            resultEntryToCell(
                promotedEntry.searchEntry,
                result.metadata.searchKey,
                true,
                promotedEntry.labels.firstOrNull()
            )?.let { add(it) }
        }

        mapSearchQuestResultsToCells(result).forEach { add(it) }

        // Copied so that replacing index 1 leaves the caller's list untouched.
        val mappedBannerCells = bannerCells?.toMutableList()
        if (mappedBannerCells != null) {
            // With zero or one banner nothing is replaced; with three banners only the second one
            // changes.
            if (includeContentMarketingAd(searchKey)) {
                if (mappedBannerCells.size > 1) {
                    // Replace the second banner with a content marketing cell
                    mappedBannerCells[1] = ContentMarketingCell()
                }
            }

            // Routed through add, so BannerCell and ContentMarketingCell items land in
            // bannersCells rather than cells.
            mappedBannerCells.forEach {
                add(it)
            }
        }

        maxPageNumberReached = result.metadata.isEndOfPaging()
    }

    val endOfSearchFeed get() = endOfSearchFeed_

    val currentPage get() = metadata.paging.current
    val pagingParam get() = metadata.paging.param
    /**
     * Returns the same mutable list as bannersCells, not a copy.
     */
    val bannerCells get() = bannersCells

    fun size() = cells.size

    operator fun get(position: Int): Cell {
        return cells[position]
    }

    private fun includeContentMarketingAd(searchKey: SearchKey) = searchKey == SearchKey.SEARCH_ID_REALESTATE_HOMES ||
        searchKey == SearchKey.SEARCH_ID_REALESTATE_NEWBUILDINGS ||
        searchKey == SearchKey.SEARCH_ID_CAR_USED

    /**
     * Banners are skipped when counting, and the result is -1 when no cell has the id. For
     * example, with cells holding ids 5 then 7, the rank of 7 is 1.
     */
    override fun getObjectRank(adId: Long): Int {
        val nonBannerCells = cells.filter { it !is BannerCell }
        return nonBannerCells.indexOfFirst { it.adId == adId }
    }

    /**
     * An empty list gives false, as does a matching first cell that is not a promoted
     * SearchQuestCell.
     */
    override fun isTopPremiumPosition(adId: Long): Boolean {
        return cells.isNotEmpty() && cells[0].adId == adId && (cells[0] as? SearchQuestCell)?.isPromoted == true
    }

    /**
     * Starts with "fus" when the ad holds the top premium slot, then adds the allowed flags of the
     * first matching SearchQuestCell, in that entry's order.
     */
    override fun getPaidPromotionTypes(adId: Long): List<String> {
        return buildList {
            if (isTopPremiumPosition(adId)) {
                add("fus")
            }
            val flagApplicableForObject = listOf(
                "blink",
                "highlight_listing_estate_pluss",
                "highlight_listing_estate_premium"
            )
            val flags = ((cells.firstOrNull { it.adId == adId } as? SearchQuestCell)?.resultEntry?.flags
                ?: emptyList())
            addAll(flags.filter { it in flagApplicableForObject })
        }
    }

    override fun getCampaignTracking(adId: Long): Map<String, Any>? = promotedResult?.getPulseTracking(adId)

    fun isMoreDataAvailable() = metadata.paging.current < metadata.paging.last

    /**
     * copy() copies only primary-constructor values, so the returned instance has empty cell
     * lists, empty unique tracking and maxPageNumberReached set to false.
     */
    fun shallowCopy() = copy()

    /**
     * Mutates and returns this instance. The other page's banners are appended directly rather
     * than through add.
     */
    fun mergeData(other: SearchResults): SearchResults {
        val originalCellsCount = size()
        other.cells.forEach {
            add(it)
        }
        other.bannersCells.populateCategoryMetadata(this)
        this.bannersCells.addAll(other.bannersCells)
        maxPageNumberReached = other.maxPageNumberReached

        // Only take the new hit count if the merge added cells
        if (originalCellsCount != size()) {
            hits = other.hits
        }
        hasNext = other.hasNext

        // Keep the selection filters of the current tracking data
        val metadataSelectionFilters = metadata_.tracking?.obj?.selectionFilters
        // If the other metadata has no tracking, the merged tracking is null; if this one had
        // none, the selection filters become null.
        metadata_ = other.metadata_.copy(
            tracking = other.metadata_.tracking?.let { tracking ->
                tracking.copy(
                    obj = tracking.obj.copy(
                        selectionFilters = metadataSelectionFilters
                    )
                )
            }
        )

        return this
    }

    /**
     * Stored in a primary-constructor property, so shallowCopy and deepCopy carry it along.
     */
    fun addEndOfSearchFeed(searchResults: SearchResults) {
        endOfSearchFeed_ = searchResults
    }

    /**
     * Adds a single cell to the container
     */
    fun add(cell: Cell) {
        when (cell) {
            is BannerCell -> {
                listOf(cell).populateCategoryMetadata(this)
                bannersCells.add(cell)
            }

            is ContentMarketingCell -> {
                bannersCells.add(cell)
            }

            else -> {
                cells.add(cell)

                // track unique only ads
                if (cell.adId != -1L && !uniqueIds.contains(cell.adId)) {
                    uniqueCells.add(cell)
                    if (!ObjectListUtils.isPromotedAd(cell)) {
                        uniqueIds.add(cell.adId)
                    }
                }
            }
        }
    }

    /**
     * Returns a copy of this instance with copies of its cell collections
     */
    fun deepCopy(): SearchResults {
        // Only the collections are new; the Cell objects inside are shared with this instance.
        val other = shallowCopy()
        other.cells = ArrayList(cells)
        other.bannersCells = ArrayList(bannersCells)
        other.uniqueCells = ArrayList(uniqueCells)
        other.uniqueIds = HashSet(uniqueIds)
        other.maxPageNumberReached = maxPageNumberReached
        return other
    }

    fun withUniqueCells(): SearchResults {
        val uniqueCellsList = ArrayList(uniqueCells)
        val other = deepCopy()
        // Only cells is swapped for the de-duplicated list; banners and unique tracking stay as
        // deepCopy made them.
        other.cells = uniqueCellsList
        return other
    }

    fun removePromotedAndAbnormalCells() {
        // Only cells changes, while uniqueCells and uniqueIds keep the removed cells, so a later
        // withUniqueCells still includes them.
        cells.removeAll { cell ->
            ObjectListUtils.isPromotedAd(cell) || !ObjectListUtils.isNormalAdType(cell.viewType)
        }
    }
}
