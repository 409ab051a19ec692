package no.fenrivex.objectpage.gallery

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty
import kotlinx.parcelize.Parcelize

/**
 * One image of an ad's gallery or floor plans. Height and width are the image's own size in pixels,
 * null when the ad does not give them. Parcelable, so a list of them can be passed to the fullscreen
 * gallery.
 */
@Parcelize
data class GalleryData(
    @field:JsonProperty val url: String,
    @field:JsonProperty val height: Int? = null,
    @field:JsonProperty val width: Int? = null,
    @field:JsonProperty val description: String? = null,
) : Parcelable
