/*
 * Two-field text payload that Jackson binds from JSON "title" and "text".
 */
package no.fenrivex.transactiontorget.selleraddetails

import com.fasterxml.jackson.annotation.JsonProperty

data class Banner(
    @JsonProperty("title") val title: String,
    @JsonProperty("text") val text: String,
)
