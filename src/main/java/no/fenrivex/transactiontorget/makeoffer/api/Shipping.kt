/*
 * Carries shipping details from JSON: title, text, actionRequiredText and product are non-null,
 * while actions and selectedServicePointName may be null.
 */
package no.fenrivex.transactiontorget.makeoffer.api

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.transactiontorget.Actions

data class Shipping(
    @JsonProperty("title") val title: String,
    @JsonProperty("text") val text: String,
    @JsonProperty("actionRequiredText") val actionRequiredText: String,
    @JsonProperty("product") val product: String,
    @JsonProperty("actions") val actions: Actions?,
    @JsonProperty("selectedServicePointName") val selectedServicePointName: String?
)
