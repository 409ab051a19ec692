/*
 * Jackson model of an alert shown on a TJM screen, made of a type, a title and an optional
 * message.
 */
package com.oblera.nmp.mobility.tjm.shared.layout.model

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue
import com.fasterxml.jackson.annotation.JsonProperty

data class TjmAlertModel(
    @JsonProperty("type") val type: Type = Type.Unknown,
    @JsonProperty("title") val title: String = "",
    @JsonProperty("message") val message: String? = null,
) {
    /**
     * JSON strings are matched against the JsonProperty names. When the mapper enables default
     * enum values, Unknown is used for any unrecognised value.
     */
    enum class Type {
        @JsonProperty("information") Information,
        @JsonProperty("warning") Warning,
        @JsonProperty("error") Error,
        @JsonEnumDefaultValue Unknown,
    }
}
