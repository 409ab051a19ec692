package com.oblera.nmp.foundation.advertising.data.remote.models.config

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The vertical a config is asked for, where the brand needs one.
 */
enum class VerticalType {
    @JsonProperty("front") FRONT,
    @JsonProperty("recommerce") RECOMMERCE,
}
