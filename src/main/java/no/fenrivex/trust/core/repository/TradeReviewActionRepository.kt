/*
 * Decides which trade review action to offer for an ad by zipping the trade state and review
 * candidate calls to ReviewRunwayService. Each call's error becomes an empty Optional, which turns
 * into null. A failed call therefore leads to the None action instead of an error on the stream.
 */
package no.fenrivex.trust.core.repository

import com.oblera.nmp.trust.service.ReviewRunwayService
import com.oblera.nmp.trust.service.response.ReviewCandidates
import com.oblera.nmp.trust.service.response.TradeState
import io.reactivex.Observable
import no.fenrivex.trust.core.model.TradeReviewAction
import java.util.Optional

class TradeReviewActionRepository(
    private val reviewRunway: ReviewRunwayService,
) {
    fun getReviewAction(adId: Long): Observable<TradeReviewAction> =
        Observable.zip(
            createGetTradeStateObservable(adId),
            createGetReviewCandidatesObservable(adId)
        ) { tradeState, reviewCandidates ->
            createTradeReviewAction(
                tradeState.orElse(null),
                reviewCandidates.orElse(null)
            )
        }

    private fun createTradeReviewAction(
        tradeState: TradeState?,
        reviewCandidates: ReviewCandidates?
    ): TradeReviewAction {
        val transactionId = tradeState?.details?.let {
            tradeState.details?.tradeId
        }

        return when {
            // TRADE_NOT_CREATED with a non-empty conversations list gives CreateTradeReview.
            // TRADE_CREATED with a tradeId gives ContinueTradeReview for that id. Anything else,
            // including a failed call, gives None.
            tradeState?.state == TradeState.State.TRADE_NOT_CREATED && reviewCandidates?.conversations?.isNotEmpty() == true -> TradeReviewAction.CreateTradeReview
            tradeState?.state == TradeState.State.TRADE_CREATED && transactionId != null -> TradeReviewAction.ContinueTradeReview(
                transactionId
            )
            else -> TradeReviewAction.None
        }
    }

    private fun createGetTradeStateObservable(adId: Long): Observable<Optional<TradeState>> = reviewRunway.getTradeState(adId)
        .map { Optional.of(it) }
        .onErrorReturn { Optional.empty() }
        .toObservable()

    /**
     * Keeps only buyers whose isActiveUser is exactly true, so a null flag counts as inactive, and
     * a null buyer list stays null.
     */
    private fun createGetReviewCandidatesObservable(adId: Long): Observable<Optional<ReviewCandidates>> = reviewRunway.getReviewCandidates(adId)
        .map { (buyers) ->
            ReviewCandidates(buyers?.filter { it.isActiveUser == true })
        }
        .map { Optional.of(it) }
        .onErrorReturn { Optional.empty() }
        .toObservable()
}
