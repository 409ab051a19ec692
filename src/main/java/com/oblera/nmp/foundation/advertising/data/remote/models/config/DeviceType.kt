/*
 * Device type in JSON: android, or UNKNOWN as the default for unrecognised names when the mapper
 * enables enum defaults.
 */
package com.oblera.nmp.foundation.advertising.data.remote.models.config

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue
import com.fasterxml.jackson.annotation.JsonProperty

enum class DeviceType {
    @JsonProperty("android") ANDROID,
    @JsonEnumDefaultValue @JsonProperty("unknown") UNKNOWN,
}
