/*
 * Shows a full-screen Compose screen for choosing how to sell a vehicle, driven by the navigation
 * arguments in SalesOptionsSelectorFragmentArgs. onCreateView may first register the mobility
 * ad-input Koin module, then returns a compose view. Its callbacks go back, pass the ad type and
 * default editor values to the injected navigator, or open external links through auth. The
 * injected fields are lazy, so they are resolved on first use inside a click callback, after the
 * module loading in onCreateView.
 */
package com.oblera.nmp.mobility.adinput.salesoptionselector

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.AbstractComposeView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.mobility.adinput.navigation.MobilityAdInputNavigator
import com.oblera.nmp.mobility.adinput.navigation.mobilityAdInputNavigationModule
import com.oblera.nmp.mobility.adinput.salesoptionselector.ui.SalesOptionsSelectorScreen
import com.oblera.nmp.mobility.adinput.smidig.externalsalesoption.ExternalSalesOptionContent
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.Feature
import no.fenrivex.android.FeatureToggles
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.navigation.getNavigator
import org.koin.android.ext.android.inject
import org.koin.core.context.loadKoinModules

class SalesOptionsSelectorFragment : Fragment() {
    /**
     * Parsed lazily from the fragment's arguments the first time the composable reads it.
     */
    val salesOptionsSelectorArgs: SalesOptionsSelectorFragmentArgs by navArgs()

    /**
     * Resolved on first access. That happens in the marketplace click, after onCreateView has had
     * its chance to load mobilityAdInputNavigationModule.
     */
    val adInputNavigator: MobilityAdInputNavigator by inject()
    private val auth: Auth by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The module loads only when the toggle is on, and before the view exists, so it is
        // registered before any click can read adInputNavigator.
        if (FeatureToggles.supports(Feature.AD_INSERTION_MVV)) {
            loadKoinModules(mobilityAdInputNavigationModule)
        }

        // An anonymous compose view whose Content is composed once the view is attached, so
        // requireContext() in the callbacks runs while the fragment is attached.
        return object : AbstractComposeView(inflater.context) {
            @Composable
            override fun Content() {
                NMPTheme {
                    SalesOptionsSelectorScreen(
                        modifier = Modifier.fillMaxSize(),
                        vehicleSummary = salesOptionsSelectorArgs.vehicleSummary,
                        licensePlate = salesOptionsSelectorArgs.licensePlate,
                        onNavigateBackClick = { requireContext().getNavigator().goBack(requireContext()) },
                        onSellWithMarketplaceClick = {
                            adInputNavigator.onVehicleSalesOptionsSelectorCompleted(
                                context = requireContext(),
                                adType = salesOptionsSelectorArgs.params.adType,
                                editorValues = salesOptionsSelectorArgs.params.defaultValues,
                            )
                        },
                        externalSalesOptionsContent =
                            {
                                ExternalSalesOptionContent(
                                    modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
                                    input = salesOptionsSelectorArgs.licensePlate,
                                    onOpenExternalUrl = { url -> auth.openExternalLink(requireContext(), url) },
                                )
                            },
                    )
                }
            }
        }
    }
}
