/*
 * Maps the ad server names used in JSON to enum values.
 */
package com.oblera.nmp.foundation.advertising.data.remote.models.config

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue
import com.fasterxml.jackson.annotation.JsonProperty

enum class AdServerType {
    @JsonProperty("gam") GAM,
    @JsonProperty("adn") ADN,
    @JsonProperty("afs") AFS,
    /**
     * Unknown names map to this value only when the mapper enables
     * READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE.
     */
    @JsonEnumDefaultValue @JsonProperty("unknown") UNKNOWN,
}
