/*
 * A price header, total price and its links, parsed from kebab-case JSON keys; none has a default.
 */
package no.fenrivex.objectpage.models.motor

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.objectpage.link.Link

data class MotorPrice(
    @JsonProperty("price-header") val priceHeader: String,
    @JsonProperty("total-price") val totalPrice: String,
    @JsonProperty("links") val links: List<Link>
)
