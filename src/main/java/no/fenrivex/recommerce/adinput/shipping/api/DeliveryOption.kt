package no.fenrivex.recommerce.adinput.shipping.api

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A way of handing the item over (meet-up or shipping): its title and text, an optional
 * description (for meet-up, the text of the opt-out choice) and its bullet points.
 */
data class DeliveryOption(
    @field:JsonProperty("title") val title: String = "",
    @field:JsonProperty("text") val text: String = "",
    @field:JsonProperty("description") val description: String? = null,
    @field:JsonProperty("details") val details: List<Detail>? = emptyList(),
)
