/*
 * Renders the leave-review screen inside the app theme and a scaffold whose back arrow calls
 * returnToPreviousScreen. The body is chosen from the userToken Status. On Success, tradeId and
 * the token go to the shared FeedbackInput component. Loading shows a spinner, and any other state
 * shows FeedbackInputError. Tracking events from the input are forwarded to a PulseTrackerHelper
 * resolved from Koin.
 */
package no.fenrivex.trust.feature.feedback.input.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpScaffold
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.talvimex.state.view.LoadingStateView
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.trust.R
import no.fenrivex.trustcomponent.ui.feedbackrating.FeedbackInput
import no.fenrivex.trustcomponent.ui.feedbackrating.FeedbackInputError
import no.fenrivex.trustcomponent.ui.feedbackrating.FeedbackInputParameters
import no.fenrivex.trustcomponent.ui.feedbackrating.FeedbackInputTracker
import no.fenrivex.trustcomponent.utils.Status
import org.koin.androidx.compose.get

/**
 * The function holds no state of its own, because the caller passes in the token Status.
 * Recomposing with a new Status switches the body between form, spinner and error.
 */
@Composable
fun FinnFeedbackInput(
    tradeId: String,
    userToken: Status<String>,
    returnToPreviousScreen: () -> Unit,
    openLink: (String?) -> Unit,
    feedbackInputTracker: FeedbackInputTracker
) {
    NMPTheme {
        WarpScaffold(
            topBar = {
                WarpTopAppBar(
                    title = stringResource(R.string.trust_leave_review_title),
                    navigationIcon = {
                        IconButton(onClick = returnToPreviousScreen) {
                            // A null contentDescription gives the back icon no text for
                            // accessibility services.
                            Icon(
                                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                                contentDescription = null,
                            )
                        }
                    },
                )
            },
        ) { paddingValues ->
            Box(
                modifier = Modifier
                    .padding(paddingValues)
                    .fillMaxSize(),
                contentAlignment = Alignment.TopStart,
            ) {
                // Success and Loading are matched explicitly, and the else branch catches Error
                // along with any other Status subtype.
                when (userToken) {
                    is Status.Success -> {
                        FeedbackSuccess(
                            tradeId,
                            userToken,
                            returnToPreviousScreen,
                            openLink,
                            feedbackInputTracker
                        )
                    }

                    is Status.Loading -> {
                        LoadingStateView()
                    }
                    else -> {
                        // A status that is not an Error carries no throwable, so a new
                        // IllegalStateException is created to give FeedbackInputError something to
                        // show.
                        val throwable =
                            (userToken as? Status.Error)?.error ?: IllegalStateException()
                        FeedbackInputError(throwable, returnToPreviousScreen, null)
                    }
                }
            }
        }
    }

}

/**
 * Kept as a separate function so the Koin lookup and the parameter building run only once a token
 * exists.
 */
@Composable
private fun FeedbackSuccess(
    tradeId: String,
    success: Status.Success<String>,
    returnToPreviousScreen: () -> Unit,
    openLink: (String?) -> Unit,
    tracker: FeedbackInputTracker
) {
    // The helper is resolved from Koin during composition, and the lookup throws at runtime if no
    // PulseTrackerHelper definition is registered.
    val eventHelper = get<PulseTrackerHelper>()
    // success.data is passed on unchanged as userToken, so any bearer formatting must already be
    // applied by whoever produced the Status.
    FeedbackInput(
        parameters = FeedbackInputParameters(
            tradeId = tradeId,
            userToken = success.data,
        ), feedbackInputTracker = tracker,
        returnToPreviousScreen = returnToPreviousScreen,
        openLink = openLink,
        trackEvent = { eventHelper.track(it) }
    )
}
