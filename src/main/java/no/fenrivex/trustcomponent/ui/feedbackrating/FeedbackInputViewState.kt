/*
 * The states of the review form, rendered one at a time. FeedbackInputData is the live form.
 * FeedbackSubmissionFailed keeps the key, answers and comment, so nothing typed is lost when
 * sending fails. FeedbackSubmissionSuccessful keeps only the role and the tracking data.
 */
package no.fenrivex.trustcomponent.ui.feedbackrating

import no.fenrivex.trustcomponent.ui.feedbackrating.model.Answer
import no.fenrivex.trustcomponent.ui.feedbackrating.model.InputStepItem

/**
 * What the review form shows: loading, the form, an error, or the outcome of sending it.
 */
sealed interface FeedbackInputViewState

data object Loading : FeedbackInputViewState

data class Error(val error: Throwable) : FeedbackInputViewState

data class FeedbackInputData(
    val showOnboarding: Boolean,
    val feedbackKey: String,
    val inputStepItems: List<InputStepItem>,
    val answers: Map<String, Answer> = emptyMap(),
    val textReview: String = "",
    val isRoleBuyer: Boolean,
    val trackingData: Map<String, String?>,
    val isSubmitting: Boolean = false,
) : FeedbackInputViewState

data class FeedbackSubmissionSuccessful(
    val isRoleBuyer: Boolean,
    val trackingData: Map<String, String?>,
) : FeedbackInputViewState

data class FeedbackSubmissionFailed(
    val isRoleBuyer: Boolean,
    val error: Throwable,
    val feedbackKey: String,
    val answers: Map<String, Answer>,
    val textReview: String,
    val trackingData: Map<String, String?>,
) : FeedbackInputViewState
