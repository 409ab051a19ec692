/*
 * Ad management as a fragment, with its state built from three argument keys and its presenter
 * taken from Koin.
 */
package no.fenrivex.adinput.managead

import androidx.annotation.LayoutRes
import no.fenrivex.android.screen.ScreenFragment
import no.fenrivex.recommerce.adinput.R
import no.fenrivex.recommerce.adinput.managead.AdManagementView
import org.koin.android.ext.android.inject

/**
 * Ad management in the older create-ad graph; its arguments are adId, title and imageUrl.
 */
class LegacyAdManagementFragment : ScreenFragment<AdManagementState, AdManagementView>() {

    /**
     * requireArguments throws when there is no bundle. A missing adId reads as 0, and a missing
     * title or imageUrl reads as null.
     */
    override val stateFactory: (() -> AdManagementState) = {
        val args = requireArguments()
        AdManagementState(
            adId = args.getLong(ARG_AD_ID),
            title = args.getString(ARG_TITLE),
            imageUrl = args.getString(ARG_IMAGE_URL),
        )
    }

    override val presenter: AdManagementPresenter by inject()

    @LayoutRes
    override fun layoutId() = R.layout.recommerce_adinput_ad_management_screen

    /**
     * Callers must put the arguments under these exact keys for the factory to find them.
     */
    companion object {
        private const val ARG_AD_ID = "adId"
        private const val ARG_TITLE = "title"
        private const val ARG_IMAGE_URL = "imageUrl"
    }
}
