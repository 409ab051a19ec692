/*
 * Maps the top-level config JSON: brand, ad server, client id, page and device types, the
 * placement list and two vertical levels.
 */
package com.oblera.nmp.foundation.advertising.data.remote.models.config

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every field is nullable, so readers must handle each one being null.
 */
data class GetConfigResponse(
    @field:JsonProperty("brand")
    val brand: BrandType?,
    @field:JsonProperty("adServer")
    val adServer: AdServerConfig?,
    @field:JsonProperty("clientId")
    val clientId: String?,
    @field:JsonProperty("pageType")
    val pageType: PageType?,
    @field:JsonProperty("deviceType")
    val deviceType: DeviceType?,
    @field:JsonProperty("placements")
    val placements: List<PlacementConfig>?,
    @field:JsonProperty("vertical_level_1")
    val verticalLevel1: String?,
    @field:JsonProperty("vertical_level_2")
    val verticalLevel2: String?
)
