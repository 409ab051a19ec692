package no.fenrivex.trust.feature.feedback.output.privatelisting

import com.fasterxml.jackson.annotation.JsonProperty
import java.util.Date
import no.fenrivex.trust.feature.feedback.output.shared.model.Participant

/**
 * Data representation of a Trade.
 * @param itemTitle the title of the item.
 * @param completedAt Date when the trade was completed.
 * @param isSeller Whether the user is the seller of the item.
 * @param participants List of participants in the trade.
 * @param expiryDate expiry date of the trade
 * @param tradeId unique ID for the trade
 * @param tradeToken for use in disputing the trade
 * @param itemExternalId external ID of the item
 */
data class Trade(
    @JsonProperty("itemTitle")
    val itemTitle: String? = null,
    @JsonProperty("completedAt")
    val completedAt: Date? = null,
    @JsonProperty("isSeller")
    val isSeller: Boolean? = null,
    @JsonProperty("participants")
    val participants: List<Participant>? = null,
    @JsonProperty("expiryDate")
    val expiryDate: Date? = null,
    @JsonProperty("tradeId")
    val tradeId: String? = null,
    @JsonProperty("tradeToken")
    val tradeToken: String? = null,
    @JsonProperty("itemExternalId")
    val itemExternalId: String? = null
)
