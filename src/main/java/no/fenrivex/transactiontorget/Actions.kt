/*
 * Groups the actions offered together under one title, mapped from JSON by Jackson through the
 * annotated keys. Next, close, change and update use their own makeoffer API types, while select,
 * back and editBid reuse Action, and every field but title defaults to null.
 */
package no.fenrivex.transactiontorget

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.transactiontorget.makeoffer.api.Change
import no.fenrivex.transactiontorget.makeoffer.api.Close
import no.fenrivex.transactiontorget.makeoffer.api.Next
import no.fenrivex.transactiontorget.makeoffer.api.Update

data class Actions(
    @JsonProperty("title") val title: String?,
    @JsonProperty("next") val next: Next? = null,
    @JsonProperty("close") val close: Close? = null,
    @JsonProperty("change") val change: Change? = null,
    @JsonProperty("update") val update: Update? = null,
    @JsonProperty("select") val select: Action? = null,
    @JsonProperty("back") val back: Action? = null,
    @JsonProperty("editBid") val editBid: Action? = null,
)
