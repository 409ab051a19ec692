/*
 * Renders a card that asks the user to review a pending trade. The card shows a headline naming
 * the other party, the item's image and title, the days left to review, and a button.
 * PendingReviewItem reads everything from the PendingReview state and raises one event: tapping
 * the button sends GiveReview with the trade id and buyer flag to onEvent.
 * getTimeLeftToLeaveReviewMessage turns the optional expiry date into the caption text.
 */
package com.oblera.nmp.trust.feedback.output.privatelisting.ui.items

import android.content.Context
import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import com.bumptech.glide.request.RequestOptions
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.GiveReview
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.PrivateFeedbackViewEvent
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage
import java.util.Date
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.trust.R
import no.fenrivex.trust.core.util.daysUntil

@Composable
fun PendingReviewItem(
    state: PendingReview,
    onEvent: (PrivateFeedbackViewEvent) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                WarpTheme.colors.background.warningSubtle,
                WarpTheme.shapes.roundedMedium,
            )
            .padding(
                horizontal = WarpTheme.dimensions.space2,
                vertical = WarpTheme.dimensions.space3,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The headline wording depends on userIsBuyer, and both variants fall back to the
        // anonymous-user string when userName is null.
        WarpText(
            text = if (state.userIsBuyer) {
                stringResource(
                    id = R.string.trust_how_was_buying,
                    state.userName ?: stringResource(id = R.string.trust_anonymous_user),
                )
            } else {
                stringResource(
                    id = R.string.trust_how_was_selling,
                    state.userName ?: stringResource(id = R.string.trust_anonymous_user),
                )
            },
            style = WarpTextStyle.BodyStrong,
        )

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = WarpTheme.dimensions.space2),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Both branches use this one size, so the text column starts at the same offset
            // whether a remote image or the placeholder is shown.
            val imageSize = WarpTheme.dimensions.space8
            // Only a non-null, non-empty image model is handed to Glide; otherwise a local
            // placeholder is drawn with no content description.
            if (state.itemImage.isNotNullOrEmpty()) {
                // Converts the dp size to whole pixels so Glide decodes the image at display size
                // rather than full resolution; for example, 64.dp at density 2.0 gives 128.
                val size = with(LocalDensity.current) { imageSize.toPx().toInt() }
                // The bordered placeholder is shown while loading and again if the load fails, so
                // the slot is never empty.
                GlideImage(
                    imageModel = state.itemImage,
                    modifier = Modifier
                        .size(imageSize)
                        .clip(WarpTheme.shapes.roundedMedium),
                    requestOptions = {
                        RequestOptions().override(size)
                    },
                    contentDescription = stringResource(R.string.content_description_ad_image),
                    placeholder = painterResource(R.drawable.ic_placeholder_bordered),
                    error = painterResource(R.drawable.ic_placeholder_bordered),
                )
            } else {
                Image(
                    painter = painterResource(R.drawable.ic_placeholder_bordered),
                    contentDescription = null,
                    modifier = Modifier.size(imageSize),
                )
            }

            Column(
                modifier = Modifier.padding(start = WarpTheme.dimensions.space25),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The title is capped at two lines with an ellipsis, so long titles don't push the
                // caption and button down unevenly.
                WarpText(
                    text = state.itemTitle,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    style = WarpTextStyle.BodyStrong,
                )
                // The helper is not composable, so the current Context is read here and passed in
                // to resolve strings and plurals.
                WarpText(
                    modifier = Modifier.padding(top = WarpTheme.dimensions.space1),
                    text = getTimeLeftToLeaveReviewMessage(LocalContext.current, state.expiryDate),
                    style = WarpTextStyle.Caption,
                )
            }
        }
        // The card does not handle the click itself; it only emits GiveReview, carrying the buyer
        // flag so the receiver knows which side is reviewing.
        WarpButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = WarpTheme.dimensions.space2),
            onClick = {
                onEvent(
                    GiveReview(
                        tradeId = state.tradeId,
                        userIsBuyer = state.userIsBuyer,
                    ),
                )
            },
            text = stringResource(R.string.trust_leave_review),
            style = WarpButtonStyle.Primary,
        )
    }
}

@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun IncomingPendingReviewPreview() {
    NMPTheme {

    }
}

/**
 * Returns the end-of-day message when no whole days remain, and a pluralized day count otherwise.
 */
fun getTimeLeftToLeaveReviewMessage(context: Context, expiryDate: Date?): String {
    // Every uncertain case collapses to 0: a null expiry, a null result from daysUntil, or a
    // negative count from a past expiry. So if daysUntil gives -1, the user sees the end-of-day
    // text rather than a negative number.
    val daysLeft = expiryDate?.let {
        daysUntil(now = Date(), then = expiryDate)?.coerceAtLeast(0) ?: 0
    } ?: 0

    return if (daysLeft == 0) {
        context.getString(R.string.trust_leave_review_til_end_of_day)
    } else {
        // daysLeft is passed twice, once as the quantity that picks the plural form and once as
        // the format argument shown in the text, e.g. 3 gives the plural form with 3 inserted.
        context.resources.getQuantityString(
            R.plurals.trust_time_remaining_to_leave_review,
            daysLeft,
            daysLeft,
        )
    }
}
