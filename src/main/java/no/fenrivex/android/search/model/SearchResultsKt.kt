/*
 * Turns search result entries into UI list cells, and adds category metadata to banner cells.
 * mapSearchQuestResultsToCells walks the result docs and passes each entry, together with the
 * result's search key, to resultEntryToCell. That function picks a cell class from the entry's
 * runtime type, and for boat and real-estate entries also from the search key. Entries with no
 * matching cell are dropped. populateCategoryMetadata works on its own, on a cell list that has
 * already been built.
 */
package no.fenrivex.android.search.model

import no.fenrivex.android.search.searchresults.BannerCell
import no.fenrivex.searchui.cell.BapCell
import no.fenrivex.searchui.cell.BoatCell
import no.fenrivex.searchui.cell.BoatDockCell
import no.fenrivex.searchui.cell.BoatMotorCell
import no.fenrivex.searchui.cell.Cell
import no.fenrivex.searchui.cell.JobCell
import no.fenrivex.searchui.cell.MotorCell
import no.fenrivex.searchui.cell.PlotCell
import no.fenrivex.searchui.cell.RealEstateCell
import no.fenrivex.searchui.cell.RealEstateLettingCell
import no.fenrivex.searchui.cell.RealEstateProjectCell
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.SearchResult
import no.ralrizo.search.quest.resultitem.BapResultEntry
import no.ralrizo.search.quest.resultitem.BoatResultEntry
import no.ralrizo.search.quest.resultitem.JobResultEntry
import no.ralrizo.search.quest.resultitem.MotorResultEntry
import no.ralrizo.search.quest.resultitem.RealestateProjectResultEntry
import no.ralrizo.search.quest.resultitem.RealestateResultEntry
import no.ralrizo.search.quest.resultitem.ResultEntry

fun List<Cell>.populateCategoryMetadata(searchResults: SearchResults) {
    // Only the first classification is read. If there is no classification, or it has no
    // categories for this vertical, the function returns early and no banner is changed.
    val categoryMetadata = searchResults.classifications.firstOrNull()?.categoriesForVertical(searchResults.searchKey.vertical) ?: return

    // Only BannerCell items get the metadata, and every other cell is left alone.
    filterIsInstance<BannerCell>().forEach { bannerCell: BannerCell ->
        bannerCell.advertisingData.addMetaData(categoryMetadata)
    }
}

internal fun mapSearchQuestResultsToCells(searchResult: SearchResult): List<Cell> {
    // Null docs gives an empty list. mapNotNull drops each entry for which resultEntryToCell
    // returns null, so the list can be shorter than docs.
    return searchResult.docs?.mapNotNull { resultEntry ->
        return@mapNotNull resultEntryToCell(
            resultEntry = resultEntry,
            searchKey = searchResult.metadata.searchKey
        )
    } ?: emptyList()
}

/**
 * A call that passes only an entry and a key gives a cell that is not promoted and has no label.
 * promotedLabel reaches only the real-estate cell classes.
 */
internal fun resultEntryToCell(
    resultEntry: ResultEntry,
    searchKey: SearchKey,
    promoted: Boolean = false,
    promotedLabel: String? = null
): Cell? {
    return when (resultEntry) {
        is BoatResultEntry -> {
            // The search key picks the boat cell class. For example, SEARCH_ID_BOAT_DOCK gives a
            // BoatDockCell. A key not listed here gives null, so the entry is dropped.
            when (searchKey) {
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
        }
        is MotorResultEntry -> MotorCell(resultEntry, promoted)
        is BapResultEntry -> BapCell(resultEntry, promoted)
        is JobResultEntry -> JobCell(resultEntry, promoted)
        is RealestateResultEntry -> {
            // Lettings keys give a letting cell and the three plot keys give a PlotCell. Any other
            // key falls back to RealEstateCell, so a real-estate entry is never dropped.
            when (searchKey) {
                SearchKey.SEARCH_ID_REALESTATE_LETTINGS,
                SearchKey.SEARCH_ID_REALESTATE_LETTINGS_WANTED -> RealEstateLettingCell(resultEntry, promoted, promotedLabel)
                SearchKey.SEARCH_ID_COMMERCIAL_PLOTS,
                SearchKey.SEARCH_ID_REALESTATE_LEISURE_PLOTS,
                SearchKey.SEARCH_ID_REALESTATE_PLOTS -> PlotCell(resultEntry, promoted, promotedLabel)
                else -> RealEstateCell(resultEntry, promoted, promotedLabel)
            }
        }
        is RealestateProjectResultEntry -> RealEstateProjectCell(resultEntry, promoted, promotedLabel)
        else -> null
    }
}
