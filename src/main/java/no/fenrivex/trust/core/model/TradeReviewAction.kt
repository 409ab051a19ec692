package no.fenrivex.trust.core.model

import androidx.annotation.StringRes
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo
import no.fenrivex.trust.R

/**
 * What the seller can do about reviewing the trade of an ad: start a review (pick the buyer),
 * continue one already started, or nothing. labelResource names the action in the ad management.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
@JsonSubTypes(
    JsonSubTypes.Type(value = TradeReviewAction.None::class, name = "None"),
    JsonSubTypes.Type(value = TradeReviewAction.CreateTradeReview::class, name = "CreateTradeReview"),
    JsonSubTypes.Type(value = TradeReviewAction.ContinueTradeReview::class, name = "ContinueTradeReview"),
)
sealed class TradeReviewAction(@StringRes val labelResource: Int) {
    data object None : TradeReviewAction(0)

    data object CreateTradeReview : TradeReviewAction(R.string.trust_trade_review_create)

    data class ContinueTradeReview(val tradeId: String) : TradeReviewAction(R.string.trust_trade_review_continue)
}
