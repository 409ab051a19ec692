package no.fenrivex.transactiontorget.buyerbiddetails.dispute

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The contact-support action of a dispute step: only its label.
 */
data class ContactCustomerSupport(
    @field:JsonProperty("text")
    val text: String
)
