package com.oblera.nmp.frontpage.data.recommendations.dtos

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Badge styles as the feed spells them; a style the app does not know reads as UNKNOWN.
 */
enum class RecommendationsBadgeStyleDto {
    @JsonProperty("info") INFO,
    @JsonProperty("success") SUCCESS,
    @JsonProperty("error") ERROR,
    @JsonProperty("warning") WARNING,
    @JsonProperty("disabled") DISABLED,
    @JsonProperty("neutral") NEUTRAL,
    @JsonProperty("sponsored") SPONSORED,
    @JsonProperty("price") PRICE,

    @JsonEnumDefaultValue
    UNKNOWN,
}
