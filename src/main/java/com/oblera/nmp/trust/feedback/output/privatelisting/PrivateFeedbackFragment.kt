/*
 * Hosts a Compose screen for private feedback and turns the view model's navigation events into
 * navigator calls. When the content is composed, one effect collects navigation events and another
 * sends a single Load event to the view model. The screen content is drawn inside both app themes.
 * Navigation failures for URLs are reported back to the view model as an error event and logged.
 */
package com.oblera.nmp.trust.feedback.output.privatelisting

import android.content.ActivityNotFoundException
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.Load
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.OnError
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.PrivateFeedbackScreenContent
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.Navigator
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.dna.R
import no.fenrivex.trustcomponent.navigation.TrustScreens
import org.koin.androidx.viewmodel.ext.android.viewModel
import theme.FinnTheme

class PrivateFeedbackFragment : Fragment() {
    /**
     * Resolved through Koin and shared by the composed screen and the navigation handler, so
     * errors raised here reach the same state the screen shows.
     */
    val viewModel: PrivateFeedbackViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View =
        ComposeView(requireContext()).apply {
            setContent {
                // Keyed on the view model, so collection starts once and is cancelled when the
                // composition leaves; it is not restarted on recomposition.
                LaunchedEffect(viewModel) {
                    viewModel.navigationEvents.collect { navigationEvent ->
                        handleNavigation(navigationEvent)
                    }
                }

                // Kept in its own effect because collect above suspends for as long as the flow
                // runs, so a Load placed after it would not be sent.
                LaunchedEffect(viewModel) {
                    viewModel.onEvent(Load)
                }

                NMPTheme {
                    FinnTheme {
                        PrivateFeedbackScreenContent(viewModel)
                    }
                }
            }
        }

    /**
     * Called on the collecting coroutine; requireContext throws if the fragment is no longer
     * attached.
     */
    fun handleNavigation(navigationEvent: NavigationEvent) {
        val context = requireContext()
        when (navigationEvent) {
            is NavigationEvent.Close -> context.getNavigator().goBack(context)

            is NavigationEvent.OpenConversation -> {
                context.getNavigator().set(
                    context,
                    GlobalScreens.Conversation(
                        conversationId = navigationEvent.conversationId,
                        itemId = navigationEvent.itemId,
                        partnerId = navigationEvent.userId,
                    ),
                )
            }

            is NavigationEvent.OpenProfile -> {
                context.getNavigator().set(
                    context,
                    GlobalScreens.UserProfile(navigationEvent.userId),
                )
            }

            is NavigationEvent.OpenUrl -> {
                val uri = Uri.parse(navigationEvent.url)
                // If no activity can open the URI, the generic error text goes to the view model
                // and the exception is logged; other exceptions still propagate.
                try {
                    context.getNavigator().withUri(context, uri)
                } catch (exception: ActivityNotFoundException) {
                    viewModel.onEvent(OnError(context.getString(R.string.generic_error)))
                    NmpLog.e(this, exception)
                }
            }

            is NavigationEvent.OpenReviewFlow -> {
                context.getNavigator().set(
                    context,
                    TrustScreens.FeedbackInput(navigationEvent.tradeId),
                )
            }
        }
    }
}
