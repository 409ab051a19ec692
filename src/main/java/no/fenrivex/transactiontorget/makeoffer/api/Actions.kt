/*
 * Jackson-mapped holder for optional title, next, close, change and update action entries, any of
 * which may be null.
 */
package no.fenrivex.transactiontorget.makeoffer.api

import com.fasterxml.jackson.annotation.JsonProperty

data class Actions(
    @JsonProperty("title") val title: String?,
    @JsonProperty("next") val next: Next?,
    @JsonProperty("close") val close: Close?,
    @JsonProperty("change") val change: Change?,
    @JsonProperty("update") val update: Update?
)
