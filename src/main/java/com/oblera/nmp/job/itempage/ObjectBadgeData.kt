/*
 * Jackson-bound description of a badge: its text, a font format string and two colors that
 * RGBAColorDeserializer parses into Int values.
 */
package com.oblera.nmp.job.itempage

import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import no.fenrivex.json.RGBAColorDeserializer

@StabilityInferred(parameters = 0)
class ObjectBadgeData {
    @JsonProperty("text")
    var text: String? = null

    @JsonProperty("font-format")
    var fontFormat: String? = null

    @JsonProperty("background-color")
    @JsonDeserialize(using = RGBAColorDeserializer::class)
    var backgroundColor: Int = 0

    @JsonProperty("text-color")
    @JsonDeserialize(using = RGBAColorDeserializer::class)
    var textColor: Int = 0
}
