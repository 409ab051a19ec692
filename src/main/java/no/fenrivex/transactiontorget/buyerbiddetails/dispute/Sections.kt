/*
 * Groups the customerSupport and problemWithItem blocks as two non-nullable JSON-bound fields of
 * one record.
 */
package no.fenrivex.transactiontorget.buyerbiddetails.dispute

import com.fasterxml.jackson.annotation.JsonProperty

data class Sections(
    @field:JsonProperty("customerSupport") val customerSupport: CustomerSupport,
    @field:JsonProperty("problemWithItem") val problemWithItem: ProblemWithItem,
)
