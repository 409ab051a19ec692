/*
 * Shows the ad input confirmation screen, builds its state from the navigation arguments, and
 * hides the bottom bar while its view exists.
 */
package no.fenrivex.adinput.confirmation

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import no.fenrivex.adinput.R
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.screen.ScreenFragment
import org.koin.android.ext.android.inject

/**
 * Fragment that displays the ad input confirmation screen
 */
class AdInputConfirmationFragment : ScreenFragment<AdInputConfirmationState, AdInputConfirmationView>() {

    override val presenter: AdInputConfirmationPresenter by inject()

    override fun layoutId(): Int = R.layout.adinput_ad_confirmation

    private val args: AdInputConfirmationFragmentArgs by navArgs()

    /**
     * args is resolved lazily from the fragment arguments, so the factory must run only after
     * those arguments are set.
     */
    override val stateFactory: () -> AdInputConfirmationState = { AdInputConfirmationState(args.adId, args.orderId, args.adType) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is tied to the view lifecycle, not the fragment's, so it follows each view
        // that is created and destroyed.
        viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))
    }
}
