/*
 * Jackson model of a content style: a background colour as an Int parsed by RGBAColorDeserializer,
 * a padding in dp, and a separators flag that defaults to true.
 */
package no.fenrivex.objectpage.results.content

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import no.fenrivex.json.RGBAColorDeserializer

class Style {
    @JsonProperty("background-color")
    @JsonDeserialize(using = RGBAColorDeserializer::class)
    var backgroundColor = 0

    @JsonProperty("padding")
    var paddingInDp = 0

    @JsonProperty("separators")
    var separators = true
}
