/*
 * Jackson-bound data class: each property is read from the JSON key of the same name, and the
 * nested focus object is deserialized as an ImageFocus.
 */
package no.fenrivex.adout.contentmarketing.models

import com.fasterxml.jackson.annotation.JsonProperty

data class ImageAoiData(

        @JsonProperty("width")
        val width: Int,

        @JsonProperty("height")
        val height: Int,

        @JsonProperty("origin")
        val origin: String,

        @JsonProperty("focus")
        val focus: ImageFocus,

        @JsonProperty("x")
        val x: Int,
        @JsonProperty("y")
        val y: Int
)
