/*
 * Holds composable lambdas as top-level values. One draws a back-arrow icon with a localized
 * "back" content description. The other two render FeedbackInput with fixed sample data: one holds
 * four QuestionItem steps and the other four CommentItem steps. Both pass a no-op lambda as
 * FeedbackInput's callback, so nothing they show reacts to input.
 */
package no.fenrivex.trustcomponent.ui.feedbackrating

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpIconResources
import no.fenrivex.dna.R
import no.fenrivex.trustcomponent.ui.feedbackrating.model.CommentItem
import no.fenrivex.trustcomponent.ui.feedbackrating.model.QuestionItem

// Back arrow shown as the navigation icon of the feedback input
internal val feedbackInputBackIcon: @Composable () -> Unit = {
    WarpIcon(
        icon = WarpIconResource(
            WarpIconResources.arrowLeft.vector,
            stringResource(R.string.back)
        )
    )
}

/**
 * Holds four QuestionItem entries numbered 0 to 3, each with its own link, question and hint text,
 * plus a sample review string; the other arguments are false flags and empty maps.
 */
internal val feedbackInputQuestionsPreviewContent: @Composable () -> Unit = {
    FeedbackInput(
        FeedbackInputData(
            false,
            "123",
            listOf(
                QuestionItem(
                    0,
                    "questionlink1",
                    "questionText1",
                    "hintText1"
                ),
                QuestionItem(
                    1,
                    "questionlink2",
                    "questionText2",
                    "hintText2"
                ),
                QuestionItem(
                    2,
                    "questionlink3",
                    "questionText3",
                    "hintText3"
                ),
                QuestionItem(
                    3,
                    "questionlink4",
                    "questionText4",
                    "hintText4"
                )
            ),
            emptyMap(),
            "This is textreview",
            false,
            emptyMap(),
            false
        ),
        {}
    )
}

/**
 * Takes the same arguments as the question preview, except that the list holds four CommentItem
 * entries numbered 0 to 3 and the review text differs.
 */
internal val feedbackInputCommentsPreviewContent: @Composable () -> Unit = {
    FeedbackInput(
        FeedbackInputData(
            false,
            "123",
            listOf(
                CommentItem(0),
                CommentItem(1),
                CommentItem(2),
                CommentItem(3)
            ),
            emptyMap(),
            "Very nice buyer",
            false,
            emptyMap(),
            false
        ),
        {}
    )
}
