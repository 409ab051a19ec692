/*
 * Binds one solution from JSON, with mapShippingProvider turning its nullable provider into a
 * non-null string.
 */
package no.fenrivex.transactiontorget.buyerbiddetails.dispute

import com.fasterxml.jackson.annotation.JsonProperty

data class Solution(
    @field:JsonProperty("id") val id: String,
    @field:JsonProperty("title") val title: String,
    @field:JsonProperty("text") val text: String,
    @field:JsonProperty("actions") val actions: SolutionActions,
    @field:JsonProperty("buyerRights") val buyerRights: BuyerRights?,
    @field:JsonProperty("provider") val provider: String?,
) {
    // POSTNORD is presented as HELTHJEM; a missing provider becomes an empty string
    fun mapShippingProvider(): String {
        // Exact, case-sensitive match: "postnord" does not match and is returned unchanged.
        return if (provider == "POSTNORD") {
            "HELTHJEM"
        } else {
            // Any other non-null provider is returned as given.
            provider ?: ""
        }
    }
}
