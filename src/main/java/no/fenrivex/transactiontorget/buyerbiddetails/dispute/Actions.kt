/*
 * Jackson-bound pair of abort and confirm actions, held under Confirmation's actions key.
 */
package no.fenrivex.transactiontorget.buyerbiddetails.dispute

import com.fasterxml.jackson.annotation.JsonProperty

data class Actions(
    @JsonProperty("abort")
    val abort: Abort,
    @JsonProperty("confirm")
    val confirm: Confirm
)
