package com.oblera.nmp.growth.data

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A banner in the rewards centre, coloured by its type, with an optional action.
 */
data class VersatileBannerSection(
    @JsonProperty("bannerType") val bannerType: BannerType?,
    @JsonProperty("title") val title: String?,
    @JsonProperty("text") val text: String?,
    @JsonProperty("action") val action: Action?,
) {
    enum class BannerType {
        RED,
        GREEN,

        @JsonEnumDefaultValue
        UNKNOWN,
    }
}
