/*
 * Vehicle lookup state for ad input, mapped to and from JSON field by field. Only adInType is
 * required, and each var field can be reassigned in place after the object is created.
 */
package com.oblera.nmp.mobility.adinput.vehiclelookup

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.android.domain.AdInType

/**
 * selectedVariantIndex defaults to -1, which is outside every valid index of variants, even an
 * empty list.
 */
data class AdInputVehicleLookupState(
    @field:JsonProperty val adInType: AdInType,
    @field:JsonProperty var licensePlate: String? = null,
    @field:JsonProperty val skipSalesOptions: Boolean = false,
    @field:JsonProperty var variants: List<VariantItem> = emptyList(),
    @field:JsonProperty var summary: String? = null,
    @field:JsonProperty var defaultValues: Map<String, Any>? = null,
    @field:JsonProperty var selectedVariantIndex: Int = -1,
    @field:JsonProperty val informationTitle: String? = null,
)
