/*
 * A named price block with two price slots and links, from JSON.
 */
package no.fenrivex.objectpage.models.motor

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.objectpage.link.Link

/**
 * Either price may be null; links has no default.
 */
data class MultiPriceData(
    @field:JsonProperty("name")
    val name: String,
    @field:JsonProperty("main-price")
    val mainPrice: MultiPriceItem?,
    @field:JsonProperty("secondary-price")
    val secondaryPrice: MultiPriceItem?,
    @field:JsonProperty("links")
    val links: List<Link>,
)
