/*
 * Pairs an ad's gallery images with the ad's numeric id.
 */
package no.fenrivex.bap.views

import no.fenrivex.objectpage.gallery.GalleryData

data class GalleryUiModel(
    val galleryData: List<GalleryData>,
    val adId: Long,
)
