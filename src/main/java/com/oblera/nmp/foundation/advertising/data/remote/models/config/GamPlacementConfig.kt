/*
 * Maps one ad placement's JSON config and derives ad sizes, an ad unit id and a hidden flag from
 * it.
 */
package com.oblera.nmp.foundation.advertising.data.remote.models.config

import com.fasterxml.jackson.annotation.JsonProperty
import com.google.android.gms.ads.AdSize

data class GamPlacementConfig(
    @field:JsonProperty("path")
    val path: String?,
    @field:JsonProperty("mediaTypes")
    val mediaTypes: List<MediaType>?,
    @field:JsonProperty("relevantYield")
    val relevantYield: RelevantYield?
) {
    fun displaySizes(): List<AdSize> =
        mediaTypes
            ?.mapNotNull {
                val width = it.width
                val height = it.height
                // Keeps only DISPLAY entries with both dimensions set; a null mediaTypes list
                // gives an empty list.
                if (width != null && height != null && it.type == MediaKind.DISPLAY) AdSize(
                    width,
                    height
                ) else
                    null
            } ?: emptyList()

    fun adUnitId(debug: Boolean = false): String? {
        if (debug) {
            return "/21775744923/example/fixed-size-banner"
        }
        return if (path == null) {
            null
        } else {
            // Adds a missing leading slash, so "a/b" becomes "/a/b"; debug mode ignores path
            // entirely.
            if (path.startsWith("/")) path else "/$path"
        }
    }

    fun isHiddenGamPlacement(): Boolean =
        mediaTypes?.let {
            // Only a single entry sized exactly 2 by 2 counts; a null width or height counts as 0.
            it.size == 1 &&
                    ((it[0].width ?: 0) == 2 && (it[0].height ?: 0) == 2)
        } ?: false
}
