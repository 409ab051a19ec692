/*
 * Holds an image reference with its URL, path and optional pixel size, and derives an aspect ratio
 * from that size.
 */
package no.ralrizo.search.quest.resultitem.util

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.databind.PropertyNamingStrategies
import com.fasterxml.jackson.databind.annotation.JsonNaming

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonNaming(value = PropertyNamingStrategies.SnakeCaseStrategy::class)
data class Image(val url: String, val path: String, val height: Int? = null, val width: Int? = null) {
    /**
     * Width 800 and height 600 give about 1.333; a missing width, a missing height or a height of
     * 0 gives null.
     */
    val aspectRatio = if (width != null && (height != null && height != 0) && height != null) width.toDouble() / height else null
}
