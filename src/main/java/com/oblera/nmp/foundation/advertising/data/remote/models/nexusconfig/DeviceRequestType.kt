/*
 * Device kind for a config request, written as lowercase "phone" or "tablet".
 */
package com.oblera.nmp.foundation.advertising.data.remote.models.nexusconfig

import com.fasterxml.jackson.annotation.JsonProperty

enum class DeviceRequestType {
    @JsonProperty("phone") PHONE,
    @JsonProperty("tablet") TABLET
}
