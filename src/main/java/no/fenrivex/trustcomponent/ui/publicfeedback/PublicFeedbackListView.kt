/*
 * Renders a user's public feedback screen in Jetpack Compose. The stateful PublicFeedback passes
 * the target user id to a view model, sends a tracking event, and then switches on the view
 * model's status flow to show a spinner, an empty layout, an error layout or the list. The list
 * leaves the arrangement of items to a caller-supplied container and gives it a per-item
 * composable. That composable draws each participant's card with score, reviewer, role, date and
 * comment, plus any reply beneath it. One TrustDateFormatter from the Koin root scope is passed
 * down to every item and reply, so TrustKoinContext must be set up before this composes.
 */
package no.fenrivex.trustcomponent.ui.publicfeedback

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.trustcomponent.R
import no.fenrivex.trustcomponent.component.TrustComponent
import no.fenrivex.trustcomponent.component.koin.TrustKoinContext
import no.fenrivex.trustcomponent.model.Participant
import no.fenrivex.trustcomponent.model.Reply
import no.fenrivex.trustcomponent.model.Role
import no.fenrivex.trustcomponent.ui.summary.TotalScore
import no.fenrivex.trustcomponent.ui.theme.DefaultTrustTheme
import no.fenrivex.trustcomponent.ui.theme.TrustTheme
import no.fenrivex.trustcomponent.ui.theme.LocalResources
import no.fenrivex.trustcomponent.utils.FormatUtils
import no.fenrivex.trustcomponent.utils.Status
import no.fenrivex.trustcomponent.utils.TrackingHelper
import no.fenrivex.trustcomponent.utils.TrustDateFormatter
import org.koin.androidx.compose.koinViewModel

/**
 * Stateful entry point. The default view model comes from the Koin root scope, and its `!!` throws
 * a NullPointerException when TrustKoinContext has no app, which happens before the clearer
 * IllegalStateException below is reached.
 */
@Composable
fun PublicFeedback(
    onPublicReviewClicked: (String) -> Unit,
    currentUserLocalId: String?,
    sdrnUserId: String,
    publicFeedbackItemContainer: @Composable (
        reviews: List<Participant>,
        reviewItemLayout: @Composable ((Participant, Modifier) -> Unit)
    ) -> Unit,
    publicFeedbackErrorLayout: @Composable () -> Unit,
    publicFeedbackEmptyLayout: @Composable () -> Unit,
    publicFeedbackViewModel: PublicFeedbackViewModel = koinViewModel(
        scope = TrustKoinContext.koinApp!!.koin.scopeRegistry.rootScope
    )
) {
    // Keyed on the user id and the view model, so the id is assigned and the view event is tracked
    // on first composition and again only when either key changes, not on every recomposition.
    LaunchedEffect(sdrnUserId, publicFeedbackViewModel) {
        publicFeedbackViewModel.sdrnUserId = sdrnUserId
        TrustComponent.config.onTrack(TrackingHelper.trackViewPublicFeedback())
    }

    // Remembered without keys, so the formatter is looked up once for this call site and reused
    // across recompositions.
    val dateFormatter = remember {
        val koinApp = TrustKoinContext.koinApp
            ?: throw IllegalStateException("You need to invoke TrustKoinContext::setup")
        koinApp.koin.scopeRegistry.rootScope.get<TrustDateFormatter>()
    }
    // Each new status emitted by the view model's flow recomposes the box below.
    val state by publicFeedbackViewModel.participantFeedback.collectAsState()
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(TrustTheme.colors.backgroundPrimary),
        contentAlignment = Alignment.Center
    ) {
        // Idle shares the error layout, so a status that never leaves Idle shows the error screen
        // rather than a spinner.
        when (val status = state) {
            is Status.Success -> {
                PublicFeedbackList(
                    status.data,
                    onPublicReviewClicked,
                    publicFeedbackItemContainer,
                    currentUserLocalId,
                    dateFormatter
                )
            }
            is Status.Loading -> CircularProgressIndicator()
            is Status.Empty -> publicFeedbackEmptyLayout()
            is Status.Error, is Status.Idle -> publicFeedbackErrorLayout()
        }
    }
}

/**
 * Convenience overload with a different parameter order and built-in empty and error layouts. It
 * forwards positionally, so the argument order must keep matching the stateful signature, and it
 * always uses that overload's default view model.
 */
@Composable
fun PublicFeedback(
    sdrnUserId: String,
    currentUserLocalId: String?,
    onPublicReviewClicked: (String) -> Unit,
    publicFeedbackItemContainer: @Composable (
        reviews: List<Participant>,
        reviewItemLayout: @Composable ((Participant, Modifier) -> Unit)
    ) -> Unit,
    publicFeedbackErrorLayout: @Composable () -> Unit = { PublicFeedbackErrorLayout() },
    publicFeedbackEmptyLayout: @Composable () -> Unit = { PublicFeedbackEmptyLayout() },
) {

    PublicFeedback(
        onPublicReviewClicked,
        currentUserLocalId,
        sdrnUserId,
        publicFeedbackItemContainer,
        publicFeedbackErrorLayout,
        publicFeedbackEmptyLayout
    )
}

/**
 * Draws a reply row with the avatar on the left, the heading and text in the middle, and the date
 * on the right. The default commentMaxLines of Int.MAX_VALUE means the reply text is never
 * truncated unless a caller passes a limit.
 */
@Composable
fun FeedbackReply(
    reply: Reply,
    @DrawableRes defaultUserIconId: Int = LocalResources.current.defaultUserIconId,
    commentMaxLines: Int = Int.MAX_VALUE,
    dateFormatter: TrustDateFormatter
) {
    Row(
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        // A remote avatar is loaded through Glide. When loading fails it falls back to
        // defaultUserIconId, and previews show the same drawable.
        if (reply.avatarUrl != null) {
            GlideImage(
                imageModel = reply.avatarUrl,
                modifier = Modifier
                    .size(24.dp)
                    .clip(CircleShape),
                contentScale = ContentScale.Fit,
                contentDescription = stringResource(R.string.content_description_profileiamge),
                error = painterResource(id = defaultUserIconId),
                previewPlaceholder = defaultUserIconId
            )
        } else {
            // An Unspecified tint keeps the drawable's own colours instead of applying the content
            // colour.
            Icon(
                painter = painterResource(id = defaultUserIconId),
                contentDescription = stringResource(R.string.content_description_profileiamge),
                modifier = Modifier
                    .size(24.dp)
                    .clip(CircleShape),
                tint = Color.Unspecified
            )
        }
        // The weight lets the text column take the remaining width, which pushes the date to the
        // row's end.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A missing reply name falls back to the unknown-user string before it is inserted
            // into the reply heading format.
            val userName = reply.name ?: stringResource(R.string.trustcomponent_unknown_user)
            Text(
                text = stringResource(R.string.trustcomponent_users_reply, userName),
                modifier = Modifier
                    .padding(vertical = 2.dp),
                style = TrustTheme.typography.captionStrong,
            )
            Text(
                text = reply.text ?: "",
                modifier = Modifier.padding(vertical = 8.dp),
                style = TrustTheme.typography.caption,
                maxLines = commentMaxLines,
            )
        }
        // Formatting reruns only when givenAt changes. A null result becomes an empty string, so
        // the date slot is still laid out.
        Text(
            text = remember(reply.givenAt) {
                dateFormatter.formatDate(reply.givenAt)
            } ?: "",
            style = TrustTheme.typography.caption,
        )
    }
}

/**
 * One feedback card with an optional reply under it. The given modifier applies only to the inner
 * card, so padding and click handling from the list affect the card but not the reply.
 */
@Composable
fun PublicFeedbackItem(
    participant: Participant,
    isCurrentUser: Boolean,
    modifier: Modifier = Modifier,
    dateFormatter: TrustDateFormatter
) {

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The card keeps a minimum height of 108dp even when the comment is short.
        Column(
            modifier = modifier
                .background(
                    color = TrustTheme.colors.surfacePrimary,
                    shape = RoundedCornerShape(8.dp)
                )
                .fillMaxWidth()
                .heightIn(min = 108.dp)
                .padding(16.dp),
            verticalArrangement = Arrangement.Absolute.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Top row: score, reviewer and date
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // Weighting the left group lets the date text at the far end keep its own width,
                // while the score and reviewer take the rest.
                Row(
                    modifier = Modifier.weight(1f),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // The score is null when the participant has no feedback, and that null is
                    // passed straight to FormatUtils.formatScore.
                    TotalScore(
                        scoreText = FormatUtils.formatScore(participant.feedback?.score),
                    )


                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        ReviewerText(isCurrentUser, participant)
                        // Roles other than seller and buyer produce an empty string, but the Text
                        // below is still laid out.
                        val roleText = when (participant.role) {
                            Role.SELLER -> stringResource(R.string.trustcomponent_seller)
                            Role.BUYER -> stringResource(R.string.trustcomponent_buyer)
                            else -> ""
                        }
                        Text(
                            text = roleText,
                            style = TrustTheme.typography.detail,
                        )
                    }
                }


                // Unlike the reply date, a null formatted date here leaves out the date Text
                // entirely.
                remember(participant.feedback?.givenAt) {
                    dateFormatter.formatDate(participant.feedback?.givenAt)
                }?.let {
                    Text(
                        text = it,
                        style = TrustTheme.typography.caption,
                    )
                }
            }

            // Bottom: Comment
            val textReview = participant.feedback?.textReview
            // A null, empty or whitespace-only comment is replaced by a placeholder drawn in the
            // secondary text colour.
            if (textReview != null && textReview.isNotBlank()) {
                Text(
                    text = textReview,
                    style = TrustTheme.typography.paragraph,

                    )
            } else {
                Text(
                    text = stringResource(R.string.trustcomponent_user_no_comment_left),
                    style = TrustTheme.typography.paragraph.copy(color = TrustTheme.colors.textSecondary)
                )
            }
        }
        // The reply is shown only when its text is non-null, so a reply that has a name or date
        // but no text is hidden.
        if (participant.reply?.text != null) {
            FeedbackReply(reply = participant.reply, dateFormatter = dateFormatter)
        }
    }
}

/**
 * The default empty-state layout. It is private, so callers can only swap it out through the
 * overload's parameter.
 */
@Composable
private fun PublicFeedbackEmptyLayout() {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(
            painter = painterResource(id = LocalResources.current.emptyIconId),
            contentDescription = null,
            modifier = Modifier
                .padding(16.dp)
                .size(48.dp),
            tint = TrustTheme.colors.iconPrimary,
        )

        Text(
            text = stringResource(id = R.string.feedbacks_empty_message),
            style = TrustTheme.typography.heading3,
        )
    }
}

/**
 * The default error layout. It is shown for both Error and Idle statuses.
 */
@Composable
fun PublicFeedbackErrorLayout() {
    Column(
        modifier = Modifier.padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(
            painter = painterResource(id = LocalResources.current.errorIconId),
            contentDescription = null,
            modifier = Modifier
                .padding(16.dp)
                .size(48.dp),
            tint = TrustTheme.colors.iconPrimary,
        )

        Text(
            text = stringResource(R.string.network_error_title),
            style = TrustTheme.typography.heading3,
        )

        Text(
            text = stringResource(R.string.network_error_message),
            style = TrustTheme.typography.paragraph,
        )
    }
}

/**
 * Hands the whole list to the caller's container, which decides how the items are arranged. The
 * container must invoke the supplied item lambda for each participant it wants drawn, passing any
 * modifier it needs.
 */
@Composable
fun PublicFeedbackList(
    feedback: List<Participant>,
    onPublicReviewClicked: (String) -> Unit,
    publicFeedbackItemContainer: @Composable (
        reviews: List<Participant>,
        reviewItemLayout: @Composable ((Participant, Modifier) -> Unit)
    ) -> Unit,
    currentUserLocalId: String?,
    dateFormatter: TrustDateFormatter
) {
    // isCurrentUser also requires a non-null currentUserLocalId, so a participant with a null
    // localProfileId is not treated as the current user when the local id is null too. Clicks are
    // enabled only for participants with a localProfileId.
    publicFeedbackItemContainer(
        feedback
    ) { feedbackItem: Participant, modifier: Modifier ->
        PublicFeedbackItem(
            feedbackItem,
            feedbackItem.localProfileId == currentUserLocalId && currentUserLocalId != null,
            modifier
                .padding(vertical = 4.dp)
                .clickable(
                    enabled = feedbackItem.localProfileId != null
                ) {
                    // An enabled click with no jobDeal does nothing; otherwise the deal's id is
                    // passed to the callback.
                    feedbackItem.jobDeal?.let { jobDeal ->
                        onPublicReviewClicked(jobDeal.jobDealId)

                    }
                },
            dateFormatter
        )
    }

}

/**
 * The current user is shown as the "you" string in the primary text colour. Others are shown by
 * name, or as unknown user when the name is null, in the link colour. Both are limited to one line
 * with an ellipsis.
 */
@Composable
fun ReviewerText(isCurrentUser: Boolean, participant: Participant) {
    val reviewerText = if (isCurrentUser) {
        stringResource(R.string.trustcomponent_you)
    } else {
        participant.name
            ?: stringResource(R.string.trustcomponent_unknown_user)
    }
    Text(
        text = reviewerText,
        style = TrustTheme.typography.captionStrong.copy(
            color = if (isCurrentUser)
                TrustTheme.colors.textPrimary
            else TrustTheme.colors.textLink
        ),
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}

@Preview
@Composable
private fun PublicFeedbackItemPreview() {
    DefaultTrustTheme {
    }
}
