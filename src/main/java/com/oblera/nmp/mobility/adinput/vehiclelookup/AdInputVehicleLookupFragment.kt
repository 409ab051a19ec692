/*
 * Gives ScreenFragment the three pieces of the vehicle lookup screen: a presenter from Koin, a
 * state factory fed by the navigation arguments, and the layout id. It also hides the bottom bar
 * while the view exists.
 */
package com.oblera.nmp.mobility.adinput.vehiclelookup

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.mobility.adinput.R
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.screen.ScreenFragment
import org.koin.android.ext.android.inject

internal class AdInputVehicleLookupFragment :
    ScreenFragment<AdInputVehicleLookupState, AdInputVehicleLookupView>() {

    /**
     * navArgs reads the arguments lazily, so they are first touched when stateFactory runs, not
     * when the fragment is built.
     */
    private val args: AdInputVehicleLookupFragmentArgs by navArgs()

    override val presenter: AdInputVehicleLookupPresenter by inject()

    /**
     * The state is built from the navigation arguments. licensePlate may be null.
     */
    override val stateFactory: () -> AdInputVehicleLookupState = {
        AdInputVehicleLookupState(
            adInType = args.adInType,
            licensePlate = args.licensePlate,
            skipSalesOptions = args.skipSalesOptionsSelector,
        )
    }

    override fun layoutId(): Int = R.layout.adinput_vehicle_lookup

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is tied to the view lifecycle, so each recreated view adds its own
        // observer, and that observer goes away with the view.
        viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))
    }
}
