/*
 * Helpers for the object page's media links. One checks whether the presenter's vertical matches
 * one of four market type values. The other picks the media link data out of a result set.
 */
package no.fenrivex.objectpage

import com.oblera.nmp.marketmodels.MarketType

import no.fenrivex.objectpage.models.MediaLinkListData
import no.fenrivex.objectpage.results.ObjectResults
import no.fenrivex.objectpage.results.content.CellContent

/**
 * Specific market types that should use the redesigned media links view.
 */
fun ObjectPagePresenter.isRedesignedMediaLinksMarket(): Boolean {
    return setOf(
        MarketType.CAR.value,
        MarketType.MC.value,
        MarketType.BOAT.value,
        MarketType.B2B.value
    ).contains(vertical)
}

/**
 * Returns null when the results are null, the key is absent, or no MediaLinks content exists.
 * Otherwise it returns the data of the first match.
 */
fun extractMediaLinkAttributes(objectResults: ObjectResults?): MediaLinkListData? =
    objectResults?.get(MediaLinksView.MEDIA_LINKS_KEY)?.content?.filterIsInstance<CellContent.MediaLinks>()?.map { it.data }?.firstOrNull()
