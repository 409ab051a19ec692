package com.oblera.nmp.mobility.tjm.shared.components.salesprocess

import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmItemModel
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmTrackingData

sealed interface SalesProcessItem {
    /**
     * An ongoing sales process; a click opens it at externalUrl.
     */
    data class SalesProcess(
        val title: String?,
        val entry: CurrentEntryStep,
        val externalUrl: String,
    ) : SalesProcessItem

    /**
     * An offer to start a Smidig sales process, laid out by the server.
     */
    data class SmidigPromotion(
        val section: TjmItemModel.TjmSection,
        val tracking: TjmTrackingData?,
    ) : SalesProcessItem
}
