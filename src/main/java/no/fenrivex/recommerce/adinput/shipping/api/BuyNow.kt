/*
 * Holds a title, text, an optional details list and a nullable callout, each named by its
 * @JsonProperty.
 */
package no.fenrivex.recommerce.adinput.shipping.api

import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonProperty

@StabilityInferred(parameters = 0)
data class BuyNow(
    @JsonProperty("title") val title: String,
    @JsonProperty("text") val text: String,
    @JsonProperty("details") val details: List<Detail>? = null,
    @JsonProperty("callout") val callout: String?,
)
