/*
 * Jackson-serializable state for one managed ad; adType comes from the loaded bundle's summary and
 * is UNKNOWN until resultsBundle is set.
 */
package com.oblera.nmp.mobility.adinput.managead

import com.fasterxml.jackson.annotation.JsonProperty

import no.fenrivex.android.domain.AdInType

data class AdManagementState(
    @field:JsonProperty val adId: Long = 0L,
    @field:JsonProperty val title: String? = null,
    @field:JsonProperty val imageUrl: String? = null,
    @field:JsonProperty var resultsBundle: AdManagementBundle? = null,
) {
    val adType: AdInType
        get() = resultsBundle?.summary?.adType ?: AdInType.UNKNOWN
}
