package no.fenrivex.recommerce.adinput.managead

import androidx.annotation.LayoutRes
import androidx.navigation.fragment.navArgs
import no.fenrivex.android.screen.ScreenFragment
import no.fenrivex.recommerce.adinput.R
import org.koin.android.ext.android.inject

/**
 * The recommerce ad management screen: the ad, its statistics, upsales and the actions the owner
 * can take on it.
 */
class AdManagementFragment : ScreenFragment<AdManagementState, AdManagementView>() {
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
    override fun layoutId() = R.layout.recommerce_adinput_ad_management_screen
}
