/*
 * Page kinds as JSON names; UNKNOWN is the value Jackson uses for unrecognised names when enum
 * defaults are enabled.
 */
package com.oblera.nmp.foundation.advertising.data.remote.models.config

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue
import com.fasterxml.jackson.annotation.JsonProperty

enum class PageType {
    @JsonProperty("front") FRONT,
    @JsonProperty("result") RESULT,
    @JsonProperty("object") OBJECT,
    @JsonEnumDefaultValue @JsonProperty("unknown") UNKNOWN,
}
