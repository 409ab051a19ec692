/*
 * Holds the screen's ad id, title and image url plus the latest fetched bundle; adType is the
 * bundle's ad type, and it stays UNKNOWN until a bundle is loaded.
 */
package com.oblera.nmp.realestate.adinput.managead

import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.foundation.adinput.managead.AdSummaryResult
import no.fenrivex.android.domain.AdInType

data class AdManagementState(
    @JsonProperty val adId: Long = 0L,
    @JsonProperty val title: String? = null,
    @JsonProperty val imageUrl: String? = null,
    @field:JsonProperty var resultsBundle: AdManagementBundle? = null
) {
    val adType get() = resultsBundle?.summary?.adType ?: AdInType.UNKNOWN
}
