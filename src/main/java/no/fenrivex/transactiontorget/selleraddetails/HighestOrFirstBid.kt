package no.fenrivex.transactiontorget.selleraddetails

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.transactiontorget.Confirmation

/**
 * Shape shared by the highest-bid and first-bid actions; the JSON key text fills title, and
 * confirmation is non-null.
 */
data class HighestOrFirstBid(
    @JsonProperty("text") val title: String,
    @JsonProperty("disabled") val disabled: Boolean,
    @JsonProperty("confirmation") val confirmation: Confirmation
)
