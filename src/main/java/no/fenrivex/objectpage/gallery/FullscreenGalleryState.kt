/*
 * Mutable gallery state that Jackson maps field by field, with zoom off by default.
 */
package no.fenrivex.objectpage.gallery

import com.fasterxml.jackson.annotation.JsonProperty

data class FullscreenGalleryState(
    @field:JsonProperty var galleryData: List<GalleryData>,
    @field:JsonProperty var position: Int,
    @field:JsonProperty var fullscreenZoomed: Boolean = false
)
