/*
 * Turns an ad's optional video URL into a full-width, transparent "media-links" cell holding a
 * single VIDEO media link, whose title comes from a string resource; ads without a video produce
 * no cell.
 */
package com.oblera.nmp.mobility.itempage.models.mappers

import android.content.Context
import com.oblera.nmp.mobility.itempage.R
import no.fenrivex.objectpage.models.MediaLinkItem
import no.fenrivex.objectpage.models.MediaLinkItemType
import no.fenrivex.objectpage.models.MediaLinkListData
import com.oblera.nmp.mobility.itempage.models.MobilityAd
import com.oblera.nmp.mobility.itempage.results.content.Cell
import com.oblera.nmp.mobility.itempage.results.content.CellContent

class MediaLinksMapper(
    private val appContext: Context
) {

    /**
     * This value names both the cell and its single content entry.
     */
    val cellName = "media-links"

    /**
     * This returns null when videoUrl is null, so callers must handle a missing cell; otherwise
     * the item list always has exactly one entry.
     */
    fun map(ad: MobilityAd): Cell? =
        ad.videoUrl?.let { videoUrl ->
            Cell(
                name = cellName,
                layout = "transparent",
                fullWidth = true,
                content = arrayListOf(
                    CellContent.MediaLinks(
                        name = cellName,
                        data = MediaLinkListData(
                            items = listOf(
                                MediaLinkItem(
                                    type = MediaLinkItemType.VIDEO,
                                    title = appContext.resources.getString(R.string.mobility_itempage_view_video),
                                    uri = videoUrl,
                                )
                            )
                        )
                    )
                )
            )
        }
}
