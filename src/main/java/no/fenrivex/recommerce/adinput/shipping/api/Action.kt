package no.fenrivex.recommerce.adinput.shipping.api

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.transactiontorget.Confirmation

/**
 * A navigation button of the shipping page. confirmation, when present, is asked before the
 * action runs (for example when the package size was changed on a published ad).
 */
data class Action(
    @field:JsonProperty("text") val text: String = "",
    @field:JsonProperty("confirmation") val confirmation: Confirmation? = null,
)
