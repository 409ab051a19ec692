package no.fenrivex.transactiontorget.selleraddetails

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.transactiontorget.Action

/**
 * Holds the packaging read-more action, which is nullable, so a payload may carry none.
 */
data class PackagingInfoActions(
    @JsonProperty("readMore") val readMore: Action?
)
