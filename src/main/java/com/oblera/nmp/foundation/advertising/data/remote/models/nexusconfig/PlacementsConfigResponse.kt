/*
 * Holds the top-level JSON config that groups placements, shared keywords and member-wide ad
 * flags, with one PlacementResponse for each placement entry.
 */
package com.oblera.nmp.foundation.advertising.data.remote.models.nexusconfig

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Some properties are named unlike their JSON keys, such as member mapping to memberId; keywords,
 * placements, disablePsa and placementInstructions are nullable.
 */
data class PlacementsConfigResponse(
    @field:JsonProperty("keywords") val keywords: Map<String, List<String>>?,
    @field:JsonProperty("placements") val placements: List<PlacementResponse>?,
    @field:JsonProperty("member") val memberId: Int,
    @field:JsonProperty("noBidIfUnsold") val noBidInUnsold: Boolean,
    @field:JsonProperty("disablePsa") val disablePublicServiceAnnouncements: Boolean?,
    @field:JsonProperty("enableSafeFrame") val enableSafeFrame: Boolean,
    @field:JsonProperty("placementInstructions") val placementInstructionsData: List<PlacementInstructionsDataResponse>?,
)
