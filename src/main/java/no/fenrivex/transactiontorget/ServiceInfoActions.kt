/*
 * Holds the single Action read from the JSON key moreInfo.
 */
package no.fenrivex.transactiontorget

import com.fasterxml.jackson.annotation.JsonProperty

data class ServiceInfoActions(
        @field:JsonProperty("moreInfo")
        val moreInfo: Action
)
