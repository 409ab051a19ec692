package com.oblera.nmp.foundation.advertising.data.remote.models.config

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Asks for the placements of one page: front, a search result (key and filters) or an item (adId).
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
data class ConfigRequest(
    @field:JsonProperty("brand") val brand: BrandType,
    @field:JsonProperty("pageType") val pageType: PageType,
    @field:JsonProperty("vertical") val vertical: VerticalType? = null,
    @field:JsonProperty("deviceType") val deviceType: DeviceType,
    @field:JsonProperty("adId") val adId: String? = null,
    @field:JsonProperty("searchKey") val key: String? = null,
    @field:JsonProperty("filters") val filters: Map<String, List<String>>? = null,
    @field:JsonProperty("fnPixelEnabled") val fnPixelEnabled: Boolean,
    @field:JsonProperty("consent") val hasUserConsent: Boolean,
)
