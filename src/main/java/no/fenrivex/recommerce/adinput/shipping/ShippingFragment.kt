/*
 * Hosts the shipping step of ad input as a Compose screen inside a fragment. onCreateView may
 * register a navigation Koin module, then renders ShippingPage with a snackbar host layered over
 * it. The page's callbacks open an onboarding bottom sheet or an external link through Auth.
 * onViewCreated starts the view model load, attaches a HideBottomBarController to the view
 * lifecycle and collects navigation events. GoBack events go back through the app navigator, and
 * Proceed events hand the ad's id, revision and type to the ad input navigator.
 */
package no.fenrivex.recommerce.adinput.shipping

import no.fenrivex.android.navigation.goBack
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.coroutines.launch
import no.fenrivex.android.Feature
import no.fenrivex.android.FeatureToggles
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.navigation.finnflow.PresenterContext
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.ui.snackbar.FinnSnackbarHost
import no.fenrivex.recommerce.adinput.navigation.RecommerceAdInputNavigator
import no.fenrivex.recommerce.adinput.recommerceAdInputNavigationModule
import no.fenrivex.recommerce.adinput.shipping.page.ShippingPage
import no.fenrivex.recommerce.adinput.shipping.page.ShippingViewModel
import no.fenrivex.transactiontorget.OnboardingModal
import no.fenrivex.transactiontorget.objectpage.shipit.ShipItOnboardingDialogFragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.context.loadKoinModules

class ShippingFragment : Fragment() {

    /**
     * Koin's inject is lazy, so this is resolved on first use, when a Proceed event arrives, not
     * when the fragment is created.
     */
    private val adInputNavigator: RecommerceAdInputNavigator by inject()

    private val viewModel by viewModel<ShippingViewModel>()
    private val auth: Auth by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The module is loaded only when the toggle is on, and it must be loaded before
        // adInputNavigator is first read; the lazy injection above is what delays that read past
        // this point.
        if (FeatureToggles.supports(Feature.AD_INSERTION_MVV)) {
            loadKoinModules(recommerceAdInputNavigationModule)
        }
        return ComposeView(requireContext()).apply {
            setContent {
                // Captured from the composition for the external-link callback, while the
                // onboarding callback calls requireContext when it fires.
                val context = LocalContext.current
                NMPTheme {
                    Box(
                        modifier =
                            Modifier
                                .background(WarpTheme.colors.background.default)
                                .fillMaxWidth(),
                    ) {
                        ShippingPage(
                            viewModel = viewModel,
                            onShowOnboarding = {
                                showFiksFerdigInfoBottomSheet(requireContext(), it)
                            },
                            openExternalLink = { link ->
                                openExternalLink(link, context)
                            },
                        )

                        // Drawn after the page inside the same outer Box, so it sits on top of the
                        // page, and the bottom-center alignment pins snackbars to the lower edge.
                        Box(
                            modifier = Modifier.align(Alignment.BottomCenter)
                        ) {
                            FinnSnackbarHost(viewModel.snackbarHostState)
                        }
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, so the page reloads when the fragment returns from the back
        // stack.
        viewModel.load()
        viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(fragment = this))
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts on return, so no
            // navigation is attempted while the fragment is stopped; the view lifecycle scope
            // cancels it when the view is destroyed.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.navState.collect { navigationEvent -> handleNavigationEvent(navigationEvent) }
            }
        }
    }

    private fun handleNavigationEvent(navigationEvent: NavigationEvent) {
        when (navigationEvent) {
            // GoBack carries no data and is matched by value, while Proceed is matched by type to
            // read its fields.
            NavigationEvent.GoBack -> goBack()
            is NavigationEvent.Proceed -> adInputNavigator.onShippingCompleted(
                requireContext(),
                adId = navigationEvent.adId,
                adRevision = navigationEvent.adRevision,
                adType = navigationEvent.adType
            )
        }
    }

    private fun goBack() {
        val context = requireContext()
        context
            .getNavigator()
            .goBack(context)
    }

    /**
     * The sheet is shown on the hosting activity's fragment manager, reached through
     * PresenterContext; if that activity is not a FragmentActivity, the cast throws.
     */
    private fun showFiksFerdigInfoBottomSheet(context: Context, onboardingModal: OnboardingModal) {
        val fiksFerdigDialogFragment = ShipItOnboardingDialogFragment(onboardingModal)
        fiksFerdigDialogFragment.show(
            (PresenterContext.getActivity(context) as FragmentActivity).supportFragmentManager,
            "",
        )
    }

    private fun openExternalLink(link: String, context: Context) {
        // Auth receives the composition context and the raw link as given by the page.
        auth.openExternalLink(context, link)
    }
}
