/*
 * Binds the JSON fields adViewType and canonicalUrl to an ad type and optional URL.
 */
package com.oblera.nmp.mobility.itempage.adType

import com.fasterxml.jackson.annotation.JsonProperty

data class AdRedirect(
        @field:JsonProperty("adViewType")
        val adType: String,
        @field:JsonProperty("canonicalUrl")
        val canonicalUrl: String?
)
