/*
 * Holds a Jackson-bound ad view type, read from adViewType, and an optional canonical URL.
 */
package com.oblera.nmp.foundation.shared.utils.adType

import com.fasterxml.jackson.annotation.JsonProperty

data class AdRedirect(
    @JsonProperty("adViewType") val adType: String,
    @JsonProperty("canonicalUrl") val canonicalUrl: String?
)
