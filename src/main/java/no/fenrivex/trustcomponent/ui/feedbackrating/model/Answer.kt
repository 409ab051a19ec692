package no.fenrivex.trustcomponent.ui.feedbackrating.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The rating given to one question.
 */
data class Answer(
    @JsonProperty("questionId") val questionId: String,
    @JsonProperty("rating") val rating: Int,
)

/**
 * Everything the user answers in the review form, sent in one request.
 */
data class AnswersList(
    @JsonProperty("answers") val answers: List<Answer>,
    @JsonProperty("textReview") val textReview: String,
)
