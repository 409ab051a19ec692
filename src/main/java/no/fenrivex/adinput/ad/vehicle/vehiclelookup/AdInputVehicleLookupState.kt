/*
 * Holds the lookup step's data for Jackson serialization; only marketSegment is fixed, and the
 * other fields are mutable.
 */
package no.fenrivex.adinput.ad.vehicle.vehiclelookup

import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.adinput.ad.adinputmarketselector.domain.AdInputMarketSegment

@StabilityInferred(parameters = 0)
data class AdInputVehicleLookupState(
    @field:JsonProperty val marketSegment: AdInputMarketSegment,
    @field:JsonProperty var licensePlate: String? = null,
    @field:JsonProperty var variants: List<VariantItem> = emptyList(),
    @field:JsonProperty var summary: String? = null,
    @field:JsonProperty var defaultValues: Map<String, Any>? = null,
    @field:JsonProperty var selectedVariantIndex: Int = -1,
)
