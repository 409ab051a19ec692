/*
 * Service info read from JSON; every field is non-null, including the actions object holding the
 * more-info Action.
 */
package no.fenrivex.transactiontorget

import com.fasterxml.jackson.annotation.JsonProperty

data class ServiceInfo(
        @field:JsonProperty("title") val title: String,
        @field:JsonProperty("text") val text: String,
        @field:JsonProperty("details") val details: List<Detail>,
        @field:JsonProperty("actions") val actions: ServiceInfoActions
)
