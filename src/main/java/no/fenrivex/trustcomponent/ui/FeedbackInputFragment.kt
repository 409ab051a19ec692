/*
 * Hosts the feedback input Compose screen inside a fragment, with a view model built for the trade
 * id from the navigation arguments. The screen reports navigation events back here. Close goes
 * back through the navigator. A login request shows the session's login dialog, then asks the view
 * model to reload. A URL is opened through the navigator, and a failed launch is logged and shown
 * as a short error snackbar instead of crashing.
 */
package no.fenrivex.trustcomponent.ui

import android.content.ActivityNotFoundException
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.navigation.fragment.navArgs
import com.google.android.material.snackbar.Snackbar
import com.oblera.nmp.android.log.NmpLog
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.ui.snackbar.FinnSnackbar
import no.fenrivex.dna.R
import no.fenrivex.loginui.Session
import no.fenrivex.trustcomponent.ui.feedbackrating.FeedbackInputAction
import no.fenrivex.trustcomponent.ui.feedbackrating.FeedbackInputScreen
import no.fenrivex.trustcomponent.ui.feedbackrating.FeedbackInputViewModel
import no.fenrivex.trustcomponent.ui.feedbackrating.NavigationAction
import org.koin.android.ext.android.inject
import org.koin.androidx.scope.ScopeFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class FeedbackInputFragment : ScopeFragment() {
    private val args by navArgs<FeedbackInputFragmentArgs>()
    private val session by inject<Session>()
    /**
     * The trade id from the navigation arguments is passed as a Koin parameter, so the view model
     * is created for that specific trade the first time it is accessed.
     */
    private val viewModel: FeedbackInputViewModel by viewModel { parametersOf(args.tradeId) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        setContent {
            FeedbackInputScreen(viewModel) { event ->
                when (event) {
                    NavigationAction.Close -> requireContext().getNavigator().goBack(requireContext())
                    NavigationAction.LaunchLogin -> session.showLoginDialog(requireContext()) {
                        viewModel.onEvent(FeedbackInputAction.Reload)
                    }
                    is NavigationAction.OpenUrl -> openLink(event.url)
                }
            }
        }
    }

    private fun openLink(url: String) {
        try {
            requireContext().getNavigator().withUri(requireContext(), Uri.parse(url))
        } catch (e: ActivityNotFoundException) {
            NmpLog.e(this, "Failed to open link: $url", e)
            (view as? ViewGroup)?.run {
                FinnSnackbar.makeErrorSnackbar(this, R.string.generic_error, Snackbar.LENGTH_SHORT)
            }
        }
    }
}
