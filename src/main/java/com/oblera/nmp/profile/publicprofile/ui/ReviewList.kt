/*
 * Renders a user's public reviews. With no trust state or an empty review list it shows an
 * empty-state layout that names the user; otherwise it shows a scrolling column with an optional
 * trust summary header, then one feedback item per review. Taps on a reviewer go back to the
 * caller as OpenProfile events through onEvent, and onTrack is handed to the summary.
 */
package com.oblera.nmp.profile.publicprofile.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.dna.R
import no.fenrivex.trustcomponent.ui.summary.TrustSummary
import no.fenrivex.android.profile.R as ProfileR

@Composable
internal fun ReviewList(
    name: String,
    userSdrn: String,
    summaryState: TrustSummaryState?,
    trustState: TrustState?,
    listState: LazyListState = rememberLazyListState(),
    onTrack: (pulseEvent: PulseEvent) -> Unit,
    onEvent: (event: PublicProfileEvent) -> Unit,
) {
    // A non-null trust state whose reviews are null still takes the list branch, where orEmpty
    // yields no rows, so only the summary header (if any) is shown.
    if (trustState?.reviews?.isEmpty() == true || trustState == null) {
        PublicProfileEmptyStateLayout(
            imageRes = R.drawable.nmp_empty_graphic,
            headline = stringResource(ProfileR.string.empty_reviews_headline),
            body = stringResource(ProfileR.string.empty_reviews_body, name),
        )
    } else {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(horizontal = WarpTheme.dimensions.space2, vertical = WarpTheme.dimensions.space1),
            verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
        ) {
            // The header is only added when summaryState is non-null; a missing rating is shown as
            // a score of 0.
            summaryState?.let { summary ->
                item {
                    // Each category score becomes an icon and label pair for the badges.
                    TrustSummary(
                        sdrnUserId = userSdrn,
                        score = summary.rating ?: 0f,
                        numberOfReviews = summary.numberOfReviews,
                        values = PaddingValues(vertical = WarpTheme.dimensions.space1),
                        badges = summary.categoryScores.map { it.icon to it.label },
                        onTrack = onTrack,
                    )
                }
            }

            // Review ids are the item keys, so they must be unique within the list and let rows
            // keep their state when the list changes.
            items(trustState.reviews.orEmpty(), key = { it.id }) { feedback ->
                val openProfileAction = feedback.userId?.let { userId ->
                    {
                        onEvent(PublicProfileEvent.OpenProfile(userId))
                    }
                }
                // openProfile is null for reviews without a userId, so those rows get no profile
                // action.
                PublicFeedbackItem(
                    feedback = feedback,
                    openProfile = openProfileAction,
                )
            }
        }
    }
}
