/*
 * Keeps a vertical's search map state in a mutable data class whose vars are updated in place.
 * heatmap and pagerCells are the only properties without @JsonProperty. pagerCells is Compose
 * state, so writing its value recomposes whatever reads it.
 */
package com.oblera.nmp.foundation.search.map

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.foundation.search.ui.cell.Cell
import no.fenrivex.map.FinnMapTileView
import no.fenrivex.map.MapScreenState
import no.fenrivex.map.MapType
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.map.Heatmap

/**
 * The saved state of a vertical's search map: the search it shows, the selected hit and the camera
 * (a target latitude of -1.0: no viewpoint saved yet).
 */
data class SearchMapState(
    @JsonProperty val paramsState: Map<String, List<String>>,
    @JsonProperty override var searchKey: SearchKey,
) : SearchMapScreenState, MapScreenState {
    override val isBottombarVisible: Boolean get() = false
    /**
     * params starts as paramsState but is a separate var. Data class equals, hashCode and copy use
     * only paramsState and searchKey, so later changes to params are ignored by them.
     */
    @JsonProperty override var params: Map<String, List<String>> = paramsState
    override var heatmap: Heatmap? = null
    @JsonProperty override var boundingBox: String? = null
    override var pagerCells: MutableState<List<Cell>?> = mutableStateOf(null)
    @JsonProperty override var poiResultFeature: MapFeature? = null
    @JsonProperty override var poiResultPosition: Int = 0
    @JsonProperty override var cameraTargetLat: Double = -1.0
    @JsonProperty override var cameraTargetLon: Double = -1.0
    @JsonProperty override var cameraZoom: Float = 0f
    /**
     * Defaults to the first entry of availableMapTypes, and first() throws if that list is empty.
     */
    @JsonProperty override var selectedMapType: MapType = FinnMapTileView.availableMapTypes.first()
}
