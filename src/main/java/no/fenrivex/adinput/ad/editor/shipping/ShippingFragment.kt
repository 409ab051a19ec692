/*
 * Shows the shipping step of the ad editor as a Compose screen inside a fragment and turns the
 * view model's navigation events into navigator calls. The view model comes from Koin. A
 * LaunchedEffect collects its navState flow and passes each event to handleNavigationEvent, which
 * either goes back or opens the publish choices screen. A snackbar host driven by the view model's
 * snackbar state sits at the bottom of the page. A HideBottomBarController is registered on the
 * view lifecycle.
 */
package no.fenrivex.adinput.ad.editor.shipping

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import no.fenrivex.adinput.ad.editor.shipping.page.ShippingPage
import no.fenrivex.adinput.ad.editor.shipping.page.ShippingViewModel
import no.fenrivex.adinput.navigation.AdInputScreens
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.ui.snackbar.FinnSnackbarHost
import org.koin.androidx.compose.koinViewModel
import theme.FinnTheme

class ShippingFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                FinnTheme {
                    Box(modifier = Modifier.background(FinnTheme.colors.bgPrimary).fillMaxWidth()) {
                        val viewModel: ShippingViewModel = koinViewModel()

                        // Keyed on the view model, so collection restarts only when a different
                        // instance is supplied, and it is cancelled when this content leaves
                        // composition.
                        LaunchedEffect(viewModel) {
                            viewModel.navState.collect {
                                handleNavigationEvent(it)
                            }
                        }

                        ShippingPage(viewModel)

                        // Declared after ShippingPage in the same Box, so the snackbar is drawn
                        // over the page content at the bottom centre.
                        Box(modifier = Modifier.align(Alignment.BottomCenter)) {
                            FinnSnackbarHost(viewModel.snackbarHostState) // The snackbar will appear here
                        }
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to the view lifecycle rather than the fragment's, so the observer follows each
        // creation and destruction of the view.
        viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this@ShippingFragment))
    }

    private fun handleNavigationEvent(navigationEvent: NavigationEvent) {
        when (navigationEvent) {
            NavigationEvent.GoBack -> goBack()
            is NavigationEvent.Proceed -> proceed(navigationEvent.adId, navigationEvent.adType, navigationEvent.choicesUrl)
        }
    }

    /**
     * Passes the Proceed event's values unchanged into the PublishChoices destination.
     * requireContext throws if the fragment is not attached when the event arrives.
     */
    private fun proceed(adId: Long, adType: AdInType, choicesUrl: String) {
        requireContext().let { context ->
            getNavigator(context).apply {
                set(
                    context,
                    AdInputScreens.PublishChoices(
                        adId,
                        adType,
                        choicesUrl
                    )
                )
            }
        }
    }

    private fun goBack() {
        requireContext().let { context ->
            getNavigator(context).goBack(context)
        }
    }
}
