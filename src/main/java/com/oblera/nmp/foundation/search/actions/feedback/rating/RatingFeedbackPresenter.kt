/*
 * Exposes a stream of rating-feedback states and a call for sending feedback.
 */
package com.oblera.nmp.foundation.search.actions.feedback.rating

import io.reactivex.Observable

interface RatingFeedbackPresenter {
    val ratingFeedbackState: Observable<FeedbackState>
    fun onFeedback()
}
