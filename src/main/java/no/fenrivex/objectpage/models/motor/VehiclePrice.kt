/*
 * Reads the same JSON keys as MotorPrice, but links defaults to an empty list when absent.
 */
package no.fenrivex.objectpage.models.motor

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.objectpage.link.Link

data class VehiclePrice(
    @field:JsonProperty("price-header") val priceHeader: String,
    @field:JsonProperty("total-price") val totalPrice: String,
    @field:JsonProperty("links") val links: List<Link> = emptyList(),
)
