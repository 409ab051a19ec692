/*
 * Groups a list of ShippingOption entries with heading strings and an Actions value, all required
 * and bound by JSON key.
 */
package no.fenrivex.recommerce.adinput.shipping.api

import androidx.compose.runtime.Immutable
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.transactiontorget.Actions

@Immutable
data class ShippingProviders(
    @JsonProperty("title") val title: String,
    @JsonProperty("text") val text: String,
    @JsonProperty("collapsedText") val collapsedText: String,
    @JsonProperty("subText") val subText: String,
    @JsonProperty("options") val options: List<ShippingOption>,
    @JsonProperty("actions") val actions: Actions,
)
