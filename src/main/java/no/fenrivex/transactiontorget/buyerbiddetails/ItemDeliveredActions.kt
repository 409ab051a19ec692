/*
 * Wraps the confirmDelivery action parsed from the delivery actions JSON.
 */
package no.fenrivex.transactiontorget.buyerbiddetails

import com.fasterxml.jackson.annotation.JsonProperty

data class ItemDeliveredActions(
    @JsonProperty("confirmDelivery") val confirmDelivery: ConfirmDelivery,
)
