/*
 * Holds one selectable option read from JSON, each property bound to its key through
 * @JsonProperty; title, text, product and name are non-null, while the rest are nullable and
 * default to null.
 */
package no.fenrivex.transactiontorget.makeoffer.api

import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The doorDeliverySection property reads the JSON key doorstepDeliverySection, so the name and key
 * must change together.
 */
@StabilityInferred(parameters = 1)
data class Option(
    @JsonProperty("title")
    val title: String,
    @JsonProperty("text")
    val text: String,
    @JsonProperty("subText")
    val subText: String? = null,
    @JsonProperty("product")
    val product: String,
    @JsonProperty("name")
    val name: String,
    @JsonProperty("price")
    val price: String? = null,
    @JsonProperty("priceString")
    val priceString: String? = null,
    @JsonProperty("servicePointsSection")
    val servicePointsSection: ServicePointsSection? = null,
    @JsonProperty("doorstepDeliverySection")
    val doorDeliverySection: DoorDeliverySection? = null,
    @JsonProperty("estimatedDeliveryTime")
    val estimatedDeliveryTime: String? = null,
    @JsonProperty("altText")
    val altText: String? = null
)
