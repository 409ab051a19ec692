/*
 * Jackson-bound pair of integer x and y coordinates, nested inside ImageAoiData.
 */
package no.fenrivex.adout.contentmarketing.models

import com.fasterxml.jackson.annotation.JsonProperty

data class ImageFocus(
        @JsonProperty("x") val x: Int,
        @JsonProperty("y") val y: Int
)
