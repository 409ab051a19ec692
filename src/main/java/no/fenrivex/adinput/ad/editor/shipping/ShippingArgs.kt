/*
 * Holds the ad id, type, products URL and edit flag, read by Jackson through field-level
 * JsonProperty; every property has a default, so a no-argument constructor exists.
 */
package no.fenrivex.adinput.ad.editor.shipping

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.android.domain.AdInType

data class ShippingArgs(
    @field:JsonProperty val adId: Long = -1L,
    @field:JsonProperty val adType: AdInType = AdInType.UNKNOWN,
    @field:JsonProperty val productsUrl: String = "",
    @field:JsonProperty val editMode: Boolean = false,
)
