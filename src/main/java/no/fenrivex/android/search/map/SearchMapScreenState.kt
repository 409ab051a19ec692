/*
 * Holds the map screen's search state, which the presenter reads and rewrites on each new search.
 */
package no.fenrivex.android.search.map

import androidx.compose.runtime.MutableState
import no.fenrivex.searchui.cell.Cell
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.map.Heatmap

interface SearchMapScreenState {
    var params: Map<String, List<String>>
    var searchKey: SearchKey
    var heatmap: Heatmap?
    var boundingBox: String?
    var poiResultFeature: MapFeature?
    var pagerCells: MutableState<List<Cell>?>
    /**
     * Read as the starting pager page when a view attaches.
     */
    var poiResultPosition: Int

    val isBottombarVisible: Boolean
}
