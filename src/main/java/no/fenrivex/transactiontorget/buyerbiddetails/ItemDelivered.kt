/*
 * Holds the actions object parsed from JSON for a delivered item.
 */
package no.fenrivex.transactiontorget.buyerbiddetails

import com.fasterxml.jackson.annotation.JsonProperty

data class ItemDelivered(
    @JsonProperty("actions") val actions: ItemDeliveredActions,
)
