package com.oblera.nmp.mobility.adinput.managead

import androidx.annotation.LayoutRes
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.mobility.adinput.R
import no.fenrivex.android.screen.ScreenFragment
import org.koin.android.ext.android.inject

/**
 * The mobility ad management screen: the ad, its statistics, upsales, its sales process and the
 * actions the owner can take on it.
 */
internal class AdManagementFragment : ScreenFragment<AdManagementState, AdManagementView>() {
    private val args by navArgs<AdManagementFragmentArgs>()

    /** The initial state comes from the navigation arguments; resultsBundle starts null. */
    override val stateFactory: (() -> AdManagementState) = {
        AdManagementState(
            adId = args.adId,
            title = args.title,
            imageUrl = args.imageUrl,
        )
    }

    override val presenter: AdManagementPresenter by inject()

    @LayoutRes
    override fun layoutId() = R.layout.mobility_adinput_ad_management_screen
}
