package no.fenrivex.feedback

import android.content.Context
import androidx.annotation.StringRes

/**
 * A feedback form: a rating step, a comment step, or a rating followed by a comment.
 */
data class FeedbackConfig(
    val ratingConfig: FeedbackRatingConfig?,
    val commentConfig: FeedbackCommentConfig?,
) {
    companion object {
        /**
         * A comment step only, with the given title.
         */
        fun createDefaultCommentConfig(context: Context, @StringRes title: Int): FeedbackCommentConfig =
            FeedbackCommentConfig(
                title = context.getString(title),
                body = null,
                hint = context.getString(R.string.feedback_comment_hint),
                actionText = context.getString(R.string.feedback_send),
            )

        /**
         * Five smileys from angry to in love, rated 1 to 5, followed by a comment step.
         */
        fun createFiveSmiles(
            context: Context,
            @StringRes title: Int,
            @StringRes commentTitle: Int,
        ): FeedbackConfig =
            FeedbackConfig(
                FeedbackRatingConfig(
                    context.getString(title),
                    listOf(
                        RatingItem(no.fenrivex.dna.R.drawable.ic_smiley_1_angry, 1),
                        RatingItem(no.fenrivex.dna.R.drawable.ic_smiley_2_sad, 2),
                        RatingItem(no.fenrivex.dna.R.drawable.ic_smiley_3_neutral, 3),
                        RatingItem(no.fenrivex.dna.R.drawable.ic_smiley_4_happy, 4),
                        RatingItem(no.fenrivex.dna.R.drawable.ic_smiley_5_love, 5),
                    ),
                    null,
                ),
                createDefaultCommentConfig(context, commentTitle),
            )
    }
}

/**
 * The rating step. Without actionText, choosing a rating submits it at once.
 */
data class FeedbackRatingConfig(
    val title: String?,
    val items: List<RatingItem>,
    val actionText: String?,
)

/**
 * The comment step. With requireComment, the send button stays off until text is typed.
 */
data class FeedbackCommentConfig(
    val title: String?,
    val body: String?,
    val hint: String?,
    val actionText: String,
    val requireComment: Boolean = false,
)
