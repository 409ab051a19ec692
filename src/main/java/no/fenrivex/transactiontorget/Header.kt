package no.fenrivex.transactiontorget

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The head of a transaction page: title and text, and for a bid the ad's and the buyer's images
 * with the bid and the price as shown.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Header(
    @JsonProperty("title") val title: String = "",
    @JsonProperty("text") val text: String = "",
    @JsonProperty("image") val image: String? = null,
    @JsonProperty("buyerImage") val buyerImage: String? = null,
    @JsonProperty("bidString") val bidString: String? = null,
    @JsonProperty("priceString") val priceString: String? = null,
)
