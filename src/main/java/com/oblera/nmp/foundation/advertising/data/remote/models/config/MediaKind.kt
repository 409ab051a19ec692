/*
 * Ad media kinds in JSON, display or native; UNKNOWN covers unrecognised values where the mapper
 * enables enum defaults.
 */
package com.oblera.nmp.foundation.advertising.data.remote.models.config

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue
import com.fasterxml.jackson.annotation.JsonProperty

enum class MediaKind {
    @JsonProperty("display") DISPLAY,
    @JsonProperty("native") NATIVE,
    @JsonEnumDefaultValue @JsonProperty("unknown") UNKNOWN,
}
