/*
 * Ad format, read from JSON by its lowercase annotated name.
 */
package com.oblera.nmp.foundation.advertising.data.remote.models.nexusconfig

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue
import com.fasterxml.jackson.annotation.JsonProperty

enum class Format {
    @JsonProperty("banner")
    BANNER,

    @JsonProperty("native")
    NATIVE,

    @JsonProperty("video")
    VIDEO,

    /**
     * Jackson uses this for unrecognized values only if the mapper enables
     * READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE.
     */
    @JsonEnumDefaultValue
    UNKNOWN
}
