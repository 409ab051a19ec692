/*
 * Carries the title and reason options shown in the dispute reasons list.
 */
package no.fenrivex.transactiontorget.buyerbiddetails.dispute.compose

import no.fenrivex.transactiontorget.buyerbiddetails.dispute.Option

data class DisputeReasonsListContentData(
    val title: String,
    val options: List<Option>
)
