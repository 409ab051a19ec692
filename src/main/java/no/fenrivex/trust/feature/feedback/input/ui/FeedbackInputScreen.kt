/*
 * Shows the feedback input for the trade with id tradeId. It reads a user token through
 * produceUserToken from the injected ReviewRunwayService, then passes the token, the trade id, a
 * go-back action and the injected tracker to FinnFeedbackInput. The window is not resized when the
 * keyboard opens, and the bottom bar is hidden.
 */
package no.fenrivex.trust.feature.feedback.input.ui

import android.view.WindowManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.android.navigation.finnflow.ComposeScreen
import no.fenrivex.android.navigation.navigator
import no.fenrivex.trust.core.service.ReviewRunwayService
import no.fenrivex.trustcomponent.ui.feedbackrating.FeedbackInputTracker
import org.koin.core.component.inject

open class FeedbackInputScreen(@JsonProperty val tradeId: String) : ComposeScreen<FeedbackInputScreen>() {
    private val feedbackInputTracker: FeedbackInputTracker by inject()
    private val reviewRunwayService: ReviewRunwayService by inject()

    override var willHandleBackPress: Boolean = true

    @Composable
    override fun ScreenContent() {
        val context = LocalContext.current
        // remember keeps the same lambda across recompositions, so FinnFeedbackInput gets a stable
        // callback that navigates back with the context captured at the first composition.
        val returnToPreviousScreen: () -> Unit = remember { { context.navigator.goBack(context) } }

        val userToken = produceUserToken(reviewRunwayService).value

        FinnFeedbackInput(
            tradeId,
            userToken,
            returnToPreviousScreen,
            feedbackInputTracker
        )
    }

    override fun getWindowSoftInputMode() = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
    override fun isBottombarVisible() = false
}
