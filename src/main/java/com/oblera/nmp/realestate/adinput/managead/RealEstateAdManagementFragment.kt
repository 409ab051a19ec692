/*
 * Opens the ad management screen. stateFactory builds an AdManagementState from the navigation
 * arguments' ad id, title and image url, with no bundle yet. The presenter comes from Koin, and
 * layoutId names the screen layout.
 */
package com.oblera.nmp.realestate.adinput.managead

import androidx.annotation.LayoutRes
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.realestate.adinput.R
import no.fenrivex.android.screen.ScreenFragment
import org.koin.android.ext.android.inject

class RealEstateAdManagementFragment : ScreenFragment<AdManagementState, AdManagementView>() {
    private val args by navArgs<RealEstateAdManagementFragmentArgs>()

    override val stateFactory: (() -> AdManagementState) = {
        AdManagementState(
            adId = args.adId,
            title = args.title,
            imageUrl = args.imageUrl
        )
    }

    override val presenter: AdManagementPresenter by inject()

    @LayoutRes
    override fun layoutId() = R.layout.realestate_adinput_ad_management_screen
}
