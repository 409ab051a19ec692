/*
 * Declares only the contract for a result page's feedback. RatingFeedbackPresenter exposes
 * ratingFeedbackState with the same Observable<FeedbackState> type.
 */
package com.oblera.nmp.foundation.search.resultpage

import android.content.Context
import com.oblera.nmp.foundation.search.actions.feedback.rating.FeedbackState
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * The app feedback cells of a result page: their states and the answers given in them.
 */
interface FeedbackHandler {
    /**
     * A BehaviorSubject keeps its latest FeedbackState and replays it to each new subscriber. A
     * cell that subscribes late therefore still gets the current state.
     */
    val reviewFeedbackSubject: BehaviorSubject<FeedbackState>
    val ratingFeedbackSubject: BehaviorSubject<FeedbackState>

    val reviewFeedbackState: Observable<FeedbackState>
    val ratingFeedbackState: Observable<FeedbackState>

    fun updateFeedbackStates()

    fun handleFeedback(context: Context)

    fun handlePositiveFeedback(context: Context, currentFeedbackState: FeedbackState)

    fun handleNegativeFeedback(currentFeedbackState: FeedbackState)

    fun isFeedbackDismissed(): Boolean

    fun requestFeedbackAgain(): Boolean

    fun dispose()
}
