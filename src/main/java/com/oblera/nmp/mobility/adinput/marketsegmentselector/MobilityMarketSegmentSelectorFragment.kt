/*
 * Hosts a Compose screen where the user picks a market segment, backed by a view model built from
 * this fragment's arguments. The view model's state drives the screen. Its event value is watched
 * during composition: each new value goes to handleNavigationEvent, which either passes the choice
 * to the segment navigator or opens an external link, and the view model is then told the event
 * was received. A screen-view call is made once each time the content enters composition.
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
import com.oblera.nmp.mobility.adinput.navigation.mobilityAdInputNavigationModule
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.android.Feature
import no.fenrivex.android.FeatureToggles
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.navigation.navigator
import no.fenrivex.android.util.crashes.AssertUtils
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.context.loadKoinModules
import org.koin.core.parameter.parametersOf

class MobilityMarketSegmentSelectorFragment : Fragment() {
    /**
     * The arguments are parsed from the fragment bundle lazily, when the view model is first
     * accessed. requireArguments throws if the fragment was created without a bundle.
     */
    private val viewModel: MobilityMarketSegmentSelectorViewModel by viewModel {
        parametersOf(MobilityMarketSegmentSelectorFragmentArgs.fromBundle(requireArguments()))
    }

    private val marketSegmentSelectorNavigator: MarketSegmentSelectorNavigator by inject()

    private val auth: Auth by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The navigation module is registered only while the toggle is on, and it is loaded again
        // on every view creation.
        if (FeatureToggles.supports(Feature.AD_INSERTION_MVV)) {
            loadKoinModules(mobilityAdInputNavigationModule)
        }

        return object : AbstractComposeView(inflater.context) {
            @Composable
            override fun Content() {
                NMPTheme {
                    val state by viewModel.state

                    MobilityMarketSegmentSelectorScreen(
                        state = state,
                        onBackClick = ::navigateBack,
                        onMarketItemSelected = viewModel::onMarketItemSelected,
                    )

                    // The effect is keyed on the event value, so it restarts whenever that value
                    // changes. This includes the initial null, which is also acknowledged without
                    // any navigation.
                    viewModel.event.let { navigationEvent ->
                        LaunchedEffect(navigationEvent.value) {
                            handleNavigationEvent(navigationEvent.value)
                            viewModel.onNavigationEventReceived()
                        }
                    }

                    // The Unit key makes this run once when the content enters composition, not on
                    // each recomposition.
                    LaunchedEffect(Unit) {
                        viewModel.onScreenViewed()
                    }
                }
            }
        }
    }

    private fun handleNavigationEvent(navigationEvent: NavigationEvents?) {
        when (navigationEvent) {
            is NavigationEvents.SegmentSelected -> {
                marketSegmentSelectorNavigator.onMarketSegmentSelectorCompleted(
                    requireContext(),
                    navigationEvent.adType,
                    navigationEvent.initAdValues,
                    navigationEvent.informationTitle,
                    navigationEvent.selectedImages
                )
            }
            is NavigationEvents.ExternalSegmentSelected -> {
                // An empty link opens nothing and is reported as a critical exception instead.
                if (navigationEvent.externalLink.isNotEmpty()) {
                    auth.openExternalLink(requireContext(), navigationEvent.externalLink)
                } else {
                    AssertUtils.sendCriticalException(
                        IllegalStateException(
                            "Unsupported market item is missing external link!"
                        )
                    )
                }
            }
            null -> Unit
        }
    }

    private fun navigateBack() {
        // Goes back through the navigator reached from the fragment's context.
        with(requireContext()) {
            navigator.goBack(this)
        }
    }
}
