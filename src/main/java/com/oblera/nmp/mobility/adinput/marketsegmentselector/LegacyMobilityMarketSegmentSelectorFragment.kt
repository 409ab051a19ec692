/*
 * Hosts a Compose market segment selection screen inside a fragment and wires it to a view model
 * built from the fragment's navigation arguments. The composed view renders the view model's state
 * and forwards item taps to it. It also watches the view model's event value, acts on each event,
 * then reports it back through onNavigationEventReceived. Segment events go to the injected
 * navigator, and external ones open a link through auth.
 */
package com.oblera.nmp.mobility.adinput.marketsegmentselector

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.AbstractComposeView
import androidx.fragment.app.Fragment
import com.oblera.nmp.foundation.adinput.navigation.MarketSegmentSelectorNavigator
import com.oblera.nmp.mobility.adinput.marketsegmentselector.model.NavigationEvents
import com.oblera.nmp.mobility.adinput.marketsegmentselector.ui.MobilityMarketSegmentSelectorScreen
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.util.crashes.AssertUtils
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import org.koin.androidx.viewmodel.ext.android.viewModel

class LegacyMobilityMarketSegmentSelectorFragment : Fragment() {
    /**
     * Created lazily on first access, so the arguments bundle must already be set;
     * requireArguments throws if it is missing.
     */
    val viewModel: MobilityMarketSegmentSelectorViewModel by viewModel {
        parametersOf(
            MobilityMarketSegmentSelectorFragmentArgs.fromBundle(requireArguments())
        )
    }
    val marketSegmentSelectorNavigator: MarketSegmentSelectorNavigator by inject()
    private val auth: Auth by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        object : AbstractComposeView(inflater.context) {
            @Composable
            override fun Content() {
                NMPTheme {
                    val loadState by viewModel.state
                    MobilityMarketSegmentSelectorScreen(
                        state = loadState,
                        onBackClick = ::navigateBack,
                        onMarketItemSelected = { item -> viewModel.onMarketItemSelected(item) }
                    )

                    val navigationEvent by viewModel.event
                    // Keyed on the event, so the effect restarts whenever the value changes,
                    // including to null, which handleNavigationEvent ignores but still
                    // acknowledges.
                    LaunchedEffect(navigationEvent) {
                        handleNavigationEvent(navigationEvent)
                        viewModel.onNavigationEventReceived()
                    }

                    // The Unit key runs this once each time the content enters composition, not on
                    // every recomposition.
                    LaunchedEffect(Unit) {
                        viewModel.onScreenViewed()
                    }
                }
            }
        }

    fun handleNavigationEvent(navigationEvent: NavigationEvents?) {
        when (navigationEvent) {
            is NavigationEvents.SegmentSelected -> marketSegmentSelectorNavigator.onMarketSegmentSelectorCompleted(
                requireContext(),
                navigationEvent.adType,
                navigationEvent.initAdValues,
                navigationEvent.informationTitle,
                navigationEvent.selectedImages
            )

            is NavigationEvents.ExternalSegmentSelected -> if (navigationEvent.externalLink.isNotEmpty()) {
                // Only a non-empty link is opened; an empty one reports a critical exception and
                // leaves the user on this screen.
                auth.openExternalLink(requireContext(), navigationEvent.externalLink)
            } else {
                AssertUtils.sendCriticalException(IllegalStateException("Unsupported market item is missing external link!"))
            }

            null -> {
                /* no navigation needed */
            }
        }
    }

    fun navigateBack() {
        // Uses the context's navigator rather than the fragment back stack.
        requireContext().getNavigator().goBack(requireContext())
    }
}
