/*
 * Renders the feedback screen's body inside the given content padding and picks its view from the
 * current state: question content, an error view, a thank-you view, or a loading indicator. Every
 * user action goes back through the single onEvent callback, so whoever owns that callback decides
 * how the state changes next.
 */
package no.fenrivex.trustcomponent.ui.feedbackrating

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.talvimex.state.view.LoadingStateView
import no.fenrivex.trustcomponent.utils.TrackingHelper

internal class FeedbackInputBody(
    private val state: FeedbackInputViewState,
    private val onEvent: (FeedbackEvent) -> Unit
) {

    @Composable
    operator fun invoke(contentPadding: PaddingValues) {
        Box(
            modifier = Modifier
                .padding(contentPadding)
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            when (state) {
                is FeedbackInputData -> FeedbackInputContent(state, onEvent)
                is Error -> FeedbackInputError(
                    state.error,
                    { onEvent(NavigationAction.Close) },
                    { onEvent(FeedbackInputAction.Reload) }
                )

                is FeedbackSubmissionFailed -> FeedbackInputError(
                    state.error,
                    { onEvent(NavigationAction.Close) },
                    {
                        onEvent(
                            FeedbackInputAction.SubmitFeedback(
                                state.feedbackKey,
                                state.answers,
                                state.textReview,
                                state.isRoleBuyer,
                                state.trackingData
                            )
                        )
                    }
                )

                is FeedbackSubmissionSuccessful -> {
                    // Keyed on state, so the confirmation-page tracking event is sent once when
                    // this success state appears, not on every recomposition. A state that differs
                    // by equals would send it again.
                    LaunchedEffect(state) {
                        onEvent(
                            FeedbackInputAction.Track(
                                TrackingHelper.createViewConfirmationPage(
                                    state.isRoleBuyer,
                                    state.trackingData
                                )
                            )
                        )
                    }
                    ThankYou { onEvent(NavigationAction.Close) }
                }

                // Loading is matched by equality, not by type check.
                Loading -> LoadingStateView(
                    modifier = Modifier.fillMaxSize()
                )
            }
        }
    }
}
