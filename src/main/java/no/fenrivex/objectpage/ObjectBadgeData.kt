/*
 * Badge appearance filled by Jackson from hyphenated JSON keys. Colors are parsed by
 * RGBAColorDeserializer into packed color ints.
 */
package no.fenrivex.objectpage

import androidx.compose.runtime.internal.StabilityInferred

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize

import no.fenrivex.json.RGBAColorDeserializer

@StabilityInferred(parameters = 0)
class ObjectBadgeData {
    //for auto deserialization
    @JsonProperty("background-color")
    @JsonDeserialize(using = RGBAColorDeserializer::class)
    var backgroundColor: Int = 0

    @JsonProperty("font-format")
    var fontFormat: String? = null

    @JsonProperty("text")
    var text: String? = null

    /**
     * Stays 0 when the key is absent. ObjectBadgeFactory treats 0 as keeping the layout's own text
     * color.
     */
    @JsonProperty("text-color")
    @JsonDeserialize(using = RGBAColorDeserializer::class)
    var textColor: Int = 0
}
