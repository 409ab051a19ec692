/*
 * Binds a step's id and text from JSON; its actions field is a nullable DetailsStepAction.
 */
package no.fenrivex.transactiontorget.buyerbiddetails.dispute

import com.fasterxml.jackson.annotation.JsonProperty

data class Step(
    @field:JsonProperty("id") val id: String,
    @field:JsonProperty("text") val text: String,
    @field:JsonProperty("actions") val actions: DetailsStepAction?,
)
