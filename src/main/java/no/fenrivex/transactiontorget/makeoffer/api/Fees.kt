/*
 * Holds the fee breakdown from the make-offer API, with one nullable PaymentInfo per JSON key, so
 * an absent fee becomes null.
 */
package no.fenrivex.transactiontorget.makeoffer.api

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * Serializable, so instances can be stored in a Bundle and read back with getSerializable.
 */
data class Fees(
    @JsonProperty("bid")
    val bid: PaymentInfo?,
    @JsonProperty("safePayment")
    val safePayment: PaymentInfo?,
    @JsonProperty("shipping")
    val shipping: PaymentInfo?,
    @JsonProperty("insuranceShipping")
    val insuranceShipping: PaymentInfo?,
    @JsonProperty("insuranceWarranty")
    val insuranceWarranty: PaymentInfo?,
    @JsonProperty("total")
    val total: PaymentInfo?
) : Serializable
