/*
 * Wraps one required saveAddress value, bound by Jackson from the key saveAddress.
 */
package no.fenrivex.recommerce.adinput.shipping.api

import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonProperty

@StabilityInferred(parameters = 1)
data class CheckBox(
    @JsonProperty("saveAddress") val saveAddress: SaveAddress,
)
