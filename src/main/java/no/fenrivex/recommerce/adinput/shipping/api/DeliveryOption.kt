package no.fenrivex.recommerce.adinput.shipping.api

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * details defaults to an empty list but may still be null, so readers must handle both.
 */
data class DeliveryOption(
    @field:JsonProperty("title")
    val title: String = "",
    @field:JsonProperty("text")
    val text: String = "",
    @field:JsonProperty("details")
    val details: List<Detail>? = emptyList()
)
