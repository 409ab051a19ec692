/*
 * Jackson fills these fields from hyphenated JSON keys, and RGBAColorDeserializer turns the colour
 * values into Android int colours.
 */
package com.oblera.nmp.mobility.itempage

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import no.fenrivex.json.RGBAColorDeserializer

class ObjectBadgeData {
    @JsonProperty("text")
    var text: String? = null

    @JsonProperty("font-format")
    var fontFormat: String? = null

    /**
     * Missing colours stay 0, and the factory reads a text colour of 0 as unset.
     */
    @JsonDeserialize(using = RGBAColorDeserializer::class)
    @JsonProperty("text-color")
    var textColor = 0

    @JsonDeserialize(using = RGBAColorDeserializer::class)
    @JsonProperty("background-color")
    var backgroundColor = 0
}
