/*
 * Top-level summary page from JSON whose sections field is nullable, unlike ShippingPage.
 */
package no.fenrivex.transactiontorget.makeoffer.api

import com.fasterxml.jackson.annotation.JsonProperty

data class SummaryPage(@JsonProperty("sections") val sections: SummarySections?)
