/*
 * Top-level shipping page whose required sections come from the JSON key sections.
 */
package no.fenrivex.transactiontorget.makeoffer.api

import com.fasterxml.jackson.annotation.JsonProperty

data class ShippingPage(@JsonProperty("sections") val sections: ShippingSections)
