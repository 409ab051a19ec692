/*
 * Shows a user's public feedback in a screen with a toolbar whose back icon calls navigateUp. The
 * shared PublicFeedback component supplies the data and how each entry is drawn. This screen
 * supplies the list container, a LazyColumn whose scroll state is taken from the injected view
 * model. A click on a review converts the reviewer's id to sdrn form before it goes to
 * navigateToUserPublicProfile.
 */
package no.fenrivex.android.profile.no.finn.android.profile.publicprofile

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import no.fenrivex.android.profile.R
import no.fenrivex.android.profile.publicprofile.PublicFeedbackViewModel
import no.fenrivex.icon.IconItem
import no.fenrivex.trust.TrustComponentConfig
import no.fenrivex.trustcomponent.ui.publicfeedback.PublicFeedback
import no.fenrivex.ui.components.compose.toolbar.ComposeToolbar
import org.koin.androidx.compose.koinViewModel
import theme.FinnTheme

/**
 * Extension property whose getter returns a LazyListScope lambda; invoking that lambda adds one
 * item holding a 6dp padded Spacer.
 */
internal val LazyListScope.feedbackTitle: LazyListScope.() -> Unit
    get() = {
        item { Spacer(Modifier.padding(6.dp)) }
    }

@Composable
fun FinnPublicFeedback(
    sdrnUserId: String,
    currentUserLocalId: String?,
    navigateUp: () -> Unit,
    navigateToUserPublicProfile: (String) -> Unit,
    viewModel: PublicFeedbackViewModel = koinViewModel()
) {
    // The padding that Scaffold passes in is applied to the Box, which keeps the feedback list
    // below the toolbar.
    Scaffold(
        topBar = {
            ComposeToolbar(
                title = stringResource(id = R.string.profile_feedbacks),
                leadingIcon = IconItem.GoBack(onClick = navigateUp)
            )
        }
    ) { padding ->
        Box(modifier = Modifier.padding(padding)) {
            // Callers pass a raw user id here, but navigation expects the sdrn form, so the id
            // goes through TrustComponentConfig.sdrnUserId first.
            PublicFeedback(
                sdrnUserId = sdrnUserId,
                currentUserLocalId = currentUserLocalId,
                onPublicReviewClicked = { userId ->
                    navigateToUserPublicProfile(TrustComponentConfig.sdrnUserId(userId))
                },
                publicFeedbackItemContainer = { items, feedbackItem ->
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(horizontal = FinnTheme.dimensions.paddingMedium),
                        state = viewModel.listState
                    ) {
                        // Leading spacer item puts a medium gap above the first feedback entry
                        // inside the scrolling list.
                        item {
                            Spacer(modifier = Modifier.height(FinnTheme.dimensions.paddingMedium))
                        }

                        // Each participant is drawn by the component-provided feedbackItem with a
                        // plain Modifier, so this container adds no per-item styling.
                        items(items) { participant ->
                            feedbackItem(participant, Modifier)
                        }
                    }
                }
            )
        }
    }
}
