/*
 * Holds one badge's text, colours and font format, which Jackson fills from the JSON keys named in
 * the annotations; both colours are read by the RGBA deserializer.
 */
package com.oblera.nmp.realestate.itempage

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize

import no.fenrivex.json.RGBAColorDeserializer

class ObjectBadgeData {

    @JsonProperty("text")
    var text: String? = null

    @JsonDeserialize(using = RGBAColorDeserializer::class)
    @JsonProperty("text-color")
    var textColor: Int = 0

    @JsonDeserialize(using = RGBAColorDeserializer::class)
    @JsonProperty("background-color")
    var backgroundColor: Int = 0

    @JsonProperty("font-format")
    var fontFormat: String? = null
}
