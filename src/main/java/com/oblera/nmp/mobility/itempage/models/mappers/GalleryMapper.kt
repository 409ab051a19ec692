/*
 * Builds the full-width gallery cell from an ad's images, turning each image into gallery data
 * with its uri, size and description.
 */
package com.oblera.nmp.mobility.itempage.models.mappers

import androidx.compose.runtime.internal.StabilityInferred
import com.oblera.nmp.mobility.itempage.models.MobilityAd
import com.oblera.nmp.mobility.itempage.results.content.Cell
import com.oblera.nmp.mobility.itempage.results.content.CellContent
import no.fenrivex.nam2data.ImageInfo
import no.fenrivex.objectpage.gallery.GalleryData

@StabilityInferred(parameters = 1)
class GalleryMapper {
    val cellName = "gallery"
    fun map(ad: MobilityAd): Cell? {
        // A null image list produces no cell, but an empty list still produces a gallery with no
        // entries. Height and width arrive as text and are parsed with toIntOrNull, so "480"
        // becomes 480 while a non-numeric value becomes null.
        return ad.images?.let { images: List<ImageInfo> ->
            Cell(
                name = this.cellName,
                layout = "transparent",
                fullWidth = true,
                content = arrayListOf<CellContent<*>>(
                    CellContent.Gallery(
                        cellName,
                        ad.images?.map { image ->
                            GalleryData(
                                image.uri,
                                image.height?.toIntOrNull(),
                                image.width?.toIntOrNull(),
                                image.description
                            )
                        }
                    )
                )
            )
        }
    }
}
