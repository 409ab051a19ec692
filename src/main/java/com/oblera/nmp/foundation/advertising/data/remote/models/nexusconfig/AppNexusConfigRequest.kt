/*
 * Request body for a config lookup, written by Jackson under snake_case keys. Only device and
 * searchKey have no defaults, so callers must supply them.
 */
package com.oblera.nmp.foundation.advertising.data.remote.models.nexusconfig

import com.fasterxml.jackson.annotation.JsonProperty

data class AppNexusConfigRequest(
    @JsonProperty("device")
    val device: DeviceRequestType,
    @JsonProperty("search_key")
    val searchKey: String,
    @JsonProperty("search_filters")
    val searchFilters: Map<String, String> = emptyMap(),
    @JsonProperty("platform")
    // Defaulted, but left open to override.
    val platform: String = ConfigParameters.PLATFORM,
    @JsonProperty("page_type")
    val pageType: PageRequestType = PageRequestType.RESULT
)
