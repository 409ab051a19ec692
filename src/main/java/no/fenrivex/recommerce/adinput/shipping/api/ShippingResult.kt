package no.fenrivex.recommerce.adinput.shipping.api

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The shipping section recomputed for a given address and package size.
 */
data class ShippingResult(
    @field:JsonProperty("sections") val sections: ShippingSections = ShippingSections(),
)
