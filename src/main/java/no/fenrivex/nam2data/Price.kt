/*
 * Jackson-mapped price fields; all are nullable, so a figure absent from the JSON stays null.
 * Deposit and includes are text, the others whole numbers.
 */
package no.fenrivex.nam2data

import com.fasterxml.jackson.annotation.JsonProperty

data class Price(
        @field:JsonProperty("monthly") val monthly: Int?,
        @field:JsonProperty("annually") val annually: Int?,
        @field:JsonProperty("daily") val daily: Int?,
        @field:JsonProperty("deposit") val deposit: String?,
        @field:JsonProperty("includes") val includes: String?,
        @field:JsonProperty("weekly") val weekly: Int?
)
