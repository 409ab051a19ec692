package no.fenrivex.transactiontorget

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Where the payment of a transaction stands after the buyer came back from paying.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PaymentStatus(
    @JsonProperty("status") val status: Status,
) {
    enum class Status { PENDING, OK, FAILED, CANCELLED }
}

/**
 * The address of the insurer's page for the transaction.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class InsuranceRedirect(
    @JsonProperty("url") val url: String,
)
