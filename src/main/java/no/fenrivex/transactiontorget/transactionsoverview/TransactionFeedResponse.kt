/*
 * Jackson models for the front page's transaction card, with unknown properties ignored. sections,
 * its head and each entry's adId are required. A missing transaction list becomes empty, and
 * missing text fields become null.
 */
package no.fenrivex.transactiontorget.transactionsoverview

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The front page's transaction card: a header and the user's latest transactions.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class TransactionFeedResponse(
    @JsonProperty("sections") val sections: TransactionFeedSections,
)

/**
 * "head" in JSON maps to header.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class TransactionFeedSections(
    @JsonProperty("head") val header: TransactionFeedHeader,
    @JsonProperty("transaction") val transaction: List<TransactionFeed> = emptyList(),
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class TransactionFeedHeader(
    @JsonProperty("title") val title: String? = null,
)

/**
 * role falls back to BUYER when the server leaves it out.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class TransactionFeed(
    @JsonProperty("adId") val adId: Long,
    @JsonProperty("transactionId") val transactionId: String? = null,
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("statusString") val statusString: String? = null,
    @JsonProperty("image") val image: String? = null,
    @JsonProperty("role") val role: Role = Role.BUYER,
) {
    enum class Role { BUYER, SELLER }
}
