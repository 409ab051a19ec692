package no.fenrivex.transactiontorget

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * One line of a price breakdown: what it is (text) and the amount as shown, which may carry HTML
 * markup (e.g. a struck-out old price).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Fee(
    @JsonProperty("text") val text: String = "",
    @JsonProperty("amountString") val amountString: String = "",
)
