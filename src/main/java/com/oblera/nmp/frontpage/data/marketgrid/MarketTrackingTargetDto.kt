/*
 * Carries a market's tracking target: id, name, type, provider, category and a referralCommission
 * flag. Each value is nullable and bound to the JSON key of the same name.
 */
package com.oblera.nmp.frontpage.data.marketgrid

import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonProperty

@StabilityInferred(parameters = 1)
public data class MarketTrackingTargetDto(
    @field:JsonProperty(value = "id") public val id: String?,
    @field:JsonProperty(value = "name") public val name: String?,
    @field:JsonProperty(value = "type") public val type: String?,
    @field:JsonProperty(value = "provider") public val provider: String?,
    @field:JsonProperty(value = "referralCommission") public val referralCommission: Boolean?,
    @field:JsonProperty(value = "category") public val category: String?,
)
