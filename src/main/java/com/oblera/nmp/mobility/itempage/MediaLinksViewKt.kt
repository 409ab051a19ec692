package com.oblera.nmp.mobility.itempage

import com.oblera.nmp.marketmodels.MarketType
import com.oblera.nmp.mobility.itempage.results.ObjectResults
import com.oblera.nmp.mobility.itempage.results.content.CellContent
import no.fenrivex.objectpage.models.MediaLinkListData

/**
 * Returns the data of the first MediaLinks cell under "media-links". It is null when the results,
 * the key or such a cell is missing.
 */
fun ObjectResults?.extractMediaLinkAttributes(): MediaLinkListData? =
    this?.get(MediaLinksView.MEDIA_LINKS_KEY)?.content?.filterIsInstance<CellContent.MediaLinks>()?.map { it.data }?.firstOrNull()

/**
 * Markets whose item page uses the redesigned media links view instead of the gallery's video and
 * virtual-viewing buttons.
 */
val MobilityItemPagePresenter.isRedesignedMediaLinksMarket: Boolean
    get() = setOf(
        MarketType.CAR.value,
        MarketType.MC.value,
        MarketType.BOAT.value,
        MarketType.B2B.value
    ).contains(vertical)
