/*
 * Holds the display data for one mobility search result as immutable Compose state, with nested
 * price, image and badge values and a joined location text.
 */
package com.oblera.nmp.mobility.search.compose

import androidx.compose.runtime.Immutable
import com.oblera.nmp.foundation.search.ui.cell.DottedListBuilder
import com.oblera.nmp.warp.components.WarpBadgeStyle
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.resultitem.util.Label

/**
 * Only adId and title are required; every other field defaults to null.
 */
@Immutable
data class MobilitySearchResultViewState(
    val adId: Long,
    val title: String,
    val price: Price? = null,
    val mainSearchKey: SearchKey? = null,
    val imageViewState: ImageViewState? = null,
    val subTitle: String? = null,
    val primaryAttributes: String? = null,
    val location: String? = null,
    val organization: String? = null,
    val smoothTradeLabel: Label? = null,
    val secondaryAttributes: String? = null,
    val badge: Badge? = null,
) {
    @Immutable
    data class Price(
        val amount: String,
        val shouldShowExcludeTaxLabel: Boolean = false,
    )

    /**
     * path defaults to an empty string, while height and width default to null.
     */
    @Immutable
    data class ImageViewState(
        val url: String,
        val path: String = "",
        val height: Int? = null,
        val width: Int? = null,
    )

    @Immutable
    data class Badge(
        val text: String,
        val style: WarpBadgeStyle
    )

    /**
     * Adds location before organization, so the built text keeps that order; the result may be
     * null.
     */
    fun combineLocationAndOrganization(): String? =
        DottedListBuilder()
            .add(location)
            .add(organization)
            .build()
}
