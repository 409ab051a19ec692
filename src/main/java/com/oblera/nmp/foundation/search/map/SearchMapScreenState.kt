/*
 * Holds the shared state of the search map screen: the search key and params, map data, pager
 * cells and the selected POI. The presenter uses the POI position to restore the pager when a view
 * attaches.
 */
package com.oblera.nmp.foundation.search.map

import androidx.compose.runtime.MutableState
import com.oblera.nmp.foundation.search.ui.cell.Cell
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.map.Heatmap

interface SearchMapScreenState {
    val isBottombarVisible: Boolean
    var searchKey: SearchKey
    var params: Map<String, List<String>>
    var heatmap: Heatmap?
    var boundingBox: String?
    var pagerCells: MutableState<List<Cell>?>
    var poiResultFeature: MapFeature?
    var poiResultPosition: Int
}
