/*
 * Shows the vehicle lookup step, with its presenter injected by Koin and its state built from the
 * navigation arguments, which are a market segment and an optional license plate. When the view is
 * created, the fragment attaches a HideBottomBarController to the view's lifecycle.
 */
package no.fenrivex.adinput.ad.vehicle.vehiclelookup

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import no.fenrivex.adinput.R
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.screen.ScreenFragment
import org.koin.android.ext.android.inject

internal class AdInputVehicleLookupFragment :
    ScreenFragment<AdInputVehicleLookupState, AdInputVehicleLookupView>() {

    private val args: AdInputVehicleLookupFragmentArgs by navArgs()

    override val presenter: AdInputVehicleLookupPresenter by inject()

    /**
     * The arguments are read only when the factory runs. If marketSegment is missing from the
     * arguments bundle, the exception is thrown at that point.
     */
    override val stateFactory: () -> AdInputVehicleLookupState = {
        AdInputVehicleLookupState(
            args.marketSegment,
            args.licensePlate
        )
    }

    override fun layoutId(): Int = R.layout.adinput_vehicle_lookup

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is bound to viewLifecycleOwner rather than the fragment, so it follows each
        // creation and destruction of the view.
        viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))
    }
}
