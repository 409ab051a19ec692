/*
 * Wraps an optional price estimate read from the JSON key priceEstimate.
 */
package no.fenrivex.transactiontorget.makeoffer.api

import com.fasterxml.jackson.annotation.JsonProperty

data class PriceEstimateSection(@JsonProperty("priceEstimate") val priceEstimate: PriceEstimate?)
