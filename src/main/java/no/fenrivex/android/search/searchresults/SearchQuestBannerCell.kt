/*
 * Turns an optional ad configuration response into result-list cells and the intervals at which to
 * place them. Both the cells and the intervals use the same placement instructions, chosen by
 * banner style.
 */
package no.fenrivex.android.search.searchresults

import no.fenrivex.adout.banners.ui.BannerStyle
import no.fenrivex.adout.displayadsconfig.model.GenericReklameConfigResponse
import no.fenrivex.adout.displayadsconfig.model.PlacementInstructions
import no.fenrivex.adout.displayadsconfig.model.PlacementType
import no.fenrivex.searchui.cell.Cell

/**
 * Used as the only interval whenever no matching instructions or interval list can be found.
 */
const val DEFAULT_INTERVAL = 18

fun GenericReklameConfigResponse?.toBannerCells(bannerStyle: BannerStyle): List<Cell> {
    return when {
        this == null -> emptyList()
        // When useAfsh is true, each placement becomes a bare AFSh cell, so the cell count still
        // matches the placements but the banner details are dropped. A null placements list gives
        // no cells.
        this.useAfsh == true -> this.placements.orEmpty().map { AFShCell() }
        else -> {
            // This may be null when no instruction matches the style, and every banner cell then
            // gets the same null value.
            val placementInstructions = findPlacementInstructionsForStyle(bannerStyle)
            val cells = this.placements.orEmpty().map {
                BannerCell(
                    reklameConfigResponse = this,
                    banner = it,
                    placementInstruction = placementInstructions
                )
            }
            cells
        }
    }
}

fun GenericReklameConfigResponse?.toIntervalList(bannerStyle: BannerStyle): List<Int> {
    // A null response, no matching instructions or a null interval list each fall back to
    // listOf(18). An empty interval list gives an empty result, not the default.
    return this?.findPlacementInstructionsForStyle(bannerStyle)?.interval
        ?.map { it.interval }
        ?: listOf(DEFAULT_INTERVAL)
}

private fun GenericReklameConfigResponse.findPlacementInstructionsForStyle(bannerStyle: BannerStyle): PlacementInstructions? {
    // Any style other than GRID maps to LIST, and the first instruction of that type is the one
    // used.
    val type = if (bannerStyle == BannerStyle.GRID) PlacementType.GRID else PlacementType.LIST
    return this.placementInstructions?.find { it.type == type }
}
