package no.fenrivex.transactiontorget

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A notice at the top of a transaction page.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Banner(
    @JsonProperty("title") val title: String = "",
    @JsonProperty("text") val text: String = "",
)
