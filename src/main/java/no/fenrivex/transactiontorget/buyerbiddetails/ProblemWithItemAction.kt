/*
 * Maps the "reportProblem" JSON key to a single non-nullable Action.
 */
package no.fenrivex.transactiontorget.buyerbiddetails

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.transactiontorget.Action

data class ProblemWithItemAction(
    @JsonProperty("reportProblem")
    val reportProblem: Action,
)
