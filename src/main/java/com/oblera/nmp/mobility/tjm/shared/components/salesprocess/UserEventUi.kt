/*
 * Events a sales process card can emit: a link opened, a button pressed, or a component seen.
 */
package com.oblera.nmp.mobility.tjm.shared.components.salesprocess

import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmTrackingData

/**
 * What the user did in a sales process card.
 */
sealed interface UserEventUi {
    data class UrlClicked(val url: String) : UserEventUi

    data class ButtonClicked(
        val id: String?,
        val externalUrl: String?,
        val tracking: TjmTrackingData?,
    ) : UserEventUi

    data class ComponentViewed(val tracking: TjmTrackingData) : UserEventUi
}
