/*
 * Groups seven optional Fee entries for a bid, each bound to its own JSON key.
 */
package no.fenrivex.transactiontorget.buyerbiddetails

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.transactiontorget.Fee

/**
 * Every field defaults to null, so a missing key leaves that fee absent; makeOfferBid reads "bid"
 * and refund reads "refunded".
 */
data class Fees(
    @JsonProperty("bid")
    val makeOfferBid: Fee? = null,
    @JsonProperty("safePayment")
    val safePayment: Fee? = null,
    @JsonProperty("shipping")
    val shipping: Fee? = null,
    @JsonProperty("total")
    val total: Fee? = null,
    @JsonProperty("refunded")
    val refund: Fee? = null,
    @JsonProperty("insuranceShipping")
    val insuranceShipping: Fee? = null,
    @JsonProperty("insuranceWarranty")
    val insuranceWarranty: Fee? = null
)
