/*
 * Maps one JSON image entry to its uri string and its integer height and width.
 */
package no.fenrivex.recommerce.camera.models

import com.fasterxml.jackson.annotation.JsonProperty

data class Image(
    @field:JsonProperty("uri") val uri: String,
    @field:JsonProperty("height") val height: Int,
    @field:JsonProperty("width") val width: Int
)
