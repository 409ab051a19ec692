/*
 * Mutable style settings that Jackson fills from JSON, where each field keeps its initializer when
 * its key is missing.
 */
package com.oblera.nmp.mobility.itempage.results.content

import android.graphics.Color
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import no.fenrivex.json.RGBAColorDeserializer

class Style {
    /**
     * RGBAColorDeserializer turns the JSON value into a packed Android color int, and the default
     * is transparent.
     */
    @JsonProperty("background-color")
    @JsonDeserialize(using = RGBAColorDeserializer::class)
    var backgroundColor: Int = Color.TRANSPARENT

    @JsonProperty("padding")
    var paddingInDp: Int = 0

    @JsonProperty("separators")
    var separators: Boolean = true
}
