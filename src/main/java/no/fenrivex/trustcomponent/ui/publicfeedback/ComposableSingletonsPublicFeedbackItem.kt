/*
 * Holds a composable preview that stacks two PublicFeedbackItem rows in a Column, spaced by the
 * theme's space1 dimension. Each row is built from hand-made Feedback, Reply and Participant
 * values, and each row is given its own TrustDateFormatter wrapping a date formatter made from the
 * current Android context's resources. Every Date() is created inside the lambda, so the rendered
 * timestamps follow the moment of composition rather than a fixed instant.
 */
package no.fenrivex.trustcomponent.ui.publicfeedback

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalContext
import com.oblera.nmp.warp.theme.WarpTheme
import java.util.Date
import no.fenrivex.android.Flavor
import no.fenrivex.formatting.date.NmpDateFormatter
import no.fenrivex.trustcomponent.model.Feedback
import no.fenrivex.trustcomponent.model.Participant
import no.fenrivex.trustcomponent.model.Reply
import no.fenrivex.trustcomponent.model.Role
import no.fenrivex.trustcomponent.utils.TrustDateFormatter

internal object ComposableSingletonsPublicFeedbackItem {
    // Preview content: one buyer review with text, one without text but with a reply
    internal val samplePublicFeedbackItems: @Composable () -> Unit = {
        Column(
            verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
            horizontalAlignment = Alignment.Start,
        ) {
            // The long text is meant to wrap across lines, and both samples use the same 0.45f
            // score.
            val feedback = Feedback(
                "This review has some text. A lot of text, in fact enough text to force a linebreak.",
                0.45f,
                Date()
            )
            // Apart from role, feedback and the "1234" string, every slot is null, so this row
            // shows no reply.
            val participant = Participant(
                Role.BUYER,
                feedback,
                null,
                null,
                null,
                null,
                "1234"
            )
            // LocalContext.current can only be read during composition, which is why the formatter
            // is created here inside the lambda.
            val resources = LocalContext.current.resources
            val formatter = NmpDateFormatter(flavor = Flavor.FINN, resources = resources)
            PublicFeedbackItem(
                participant,
                false,
                dateFormatter = TrustDateFormatter(formatter),
            )
            // A null first argument gives feedback without text, exercising the text-less
            // rendering path.
            val demoFeedback = Feedback(
                null,
                0.45f,
                Date()
            )
            // Only the reply text and its date are set, and the two trailing fields stay null.
            val demoReply = Reply(
                "This is a reply",
                Date(),
                null,
                null
            )
            val demoParticipant = Participant(
                Role.BUYER,
                demoFeedback,
                demoReply,
                null,
                null,
                null,
                "1234"
            )
            // This formatter is built the same way as the first one, from the same context, so
            // both rows format dates identically.
            val demoResources = LocalContext.current.resources
            val demoFormatter = NmpDateFormatter(flavor = Flavor.FINN, resources = demoResources)
            PublicFeedbackItem(
                demoParticipant,
                false,
                dateFormatter = TrustDateFormatter(demoFormatter),
            )
        }
    }
}
