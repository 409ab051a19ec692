/*
 * Jackson-mapped record of an ad's mobility features, its association memberships and whether
 * feature usage is enabled. Unknown JSON fields are ignored during parsing.
 */
package com.oblera.nmp.mobility.itempage

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class MobilityFeaturesAvailability(
    @JsonProperty("adId") val adId: Int,
    @JsonProperty("associationMemberships") val associationMemberships: List<String>,
    @JsonProperty("featureUsageEnabled") val featureUsageEnabled: Boolean,
    @JsonProperty("features") val features: List<Feature>,
)
