package no.fenrivex.trustcomponent.ui.feedbackrating.model

/**
 * One page of the review form: a rating question, or the closing free-text comment.
 */
sealed interface InputStepItem {
    val index: Int
}

/**
 * questionLink identifies the question; answers are keyed by it.
 */
data class QuestionItem(
    override val index: Int,
    val questionLink: String,
    val questionText: String?,
    val hintText: String?,
) : InputStepItem

data class CommentItem(override val index: Int) : InputStepItem
