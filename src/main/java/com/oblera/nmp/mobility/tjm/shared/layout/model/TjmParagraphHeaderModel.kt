/*
 * Models a text header read from JSON, pairing its text with a style such as a heading level,
 * strong body text or a preamble.
 */
package com.oblera.nmp.mobility.tjm.shared.layout.model

import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonEnumDefaultValue
import com.fasterxml.jackson.annotation.JsonProperty

@StabilityInferred(parameters = 1)
data class TjmParagraphHeaderModel(
    @JsonProperty("text")
    val text: String,

    @JsonProperty("type")
    val type: Type,
) {

    enum class Type(val id: String) {
        @JsonProperty("h1")
        H1("h1"),
        @JsonProperty("h2")
        H2("h2"),
        @JsonProperty("h3")
        H3("h3"),
        @JsonProperty("h4")
        H4("h4"),
        @JsonProperty("h5")
        H5("h5"),
        @JsonProperty("h6")
        H6("h6"),
        @JsonProperty("body-strong")
        BodyStrong("body-strong"),
        @JsonProperty("preamble")
        Preabmle("preamble"),

        /**
         * Any style string not listed maps here instead of failing, provided the Jackson mapper
         * enables enum defaults.
         */
        @JsonEnumDefaultValue
        Unknown("");
    }
}
