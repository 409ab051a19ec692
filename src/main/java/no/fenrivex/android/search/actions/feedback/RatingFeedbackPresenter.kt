/*
 * Contract for the rating prompt: a stream of feedback states plus a tap callback.
 */
package no.fenrivex.android.search.actions.feedback

import io.reactivex.Observable

interface RatingFeedbackPresenter {
    val ratingFeedbackState: Observable<FeedbackState>
    fun onFeedback()
}
