/*
 * Hosts the point-of-interest map screen. Navigation arguments are copied into a new PoiMapState
 * through stateFactory, the presenter comes from Koin, and a lifecycle observer hides the bottom
 * bar while the view exists.
 */
package no.fenrivex.poimap

import android.os.Bundle
import android.view.View

import androidx.compose.runtime.internal.StabilityInferred
import androidx.navigation.fragment.navArgs

import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.screen.ScreenFragment

import org.koin.android.ext.android.inject

@StabilityInferred(parameters = 0)
class PoiMapFragment :
    ScreenFragment<PoiMapState, PoiMapView>() {
    override val presenter: PoiMapPresenter by inject()

    private val fragmentArgs by navArgs<PoiMapFragmentArgs>()
    override val stateFactory: () -> PoiMapState = {
        PoiMapState(
            fragmentArgs.zoomLevel,
            fragmentArgs.latitude.toDouble(),
            fragmentArgs.longitude.toDouble(),
            fragmentArgs.address,
            fragmentArgs.adTitle,
            fragmentArgs.showPin,
            fragmentArgs.vertical,
            fragmentArgs.subVertical,
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))
    }

    override fun layoutId() = R.layout.poimap_screen
}
