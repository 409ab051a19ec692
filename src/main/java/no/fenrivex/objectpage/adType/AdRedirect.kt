/*
 * Jackson maps the JSON adViewType field to adType, and canonicalUrl may be null.
 */
package no.fenrivex.objectpage.adType

import com.fasterxml.jackson.annotation.JsonProperty

data class AdRedirect(
    @JsonProperty("adViewType")
    val adType: String,
    @JsonProperty("canonicalUrl")
    val canonicalUrl: String?
)
