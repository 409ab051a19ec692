/*
 * Screen fragment that builds its screen state from the navigation argument. It then creates
 * BaseProductViewModel with that state and hides the bottom bar while its view exists.
 */
package com.oblera.nmp.foundation.adinput.product.base

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.foundation.adinput.R
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.screen.ScreenFragmentPresenter
import no.fenrivex.android.screen.ScreenFragmentWithViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

internal class AdInputBaseProductFragment :
    ScreenFragmentWithViewModel<AdInputBaseProductState, AdInputBaseProductView>(BaseProductViewModel::class) {

    private val args by navArgs<AdInputBaseProductFragmentArgs>()

    /**
     * A new state is built from the argument's fields, so the constructor's check runs here too. A
     * non-upsale argument with a null adRevision throws at this point.
     */
    override val stateFactory: () -> AdInputBaseProductState = {
        val adType = args.state.adType
        val adId = args.state.adId
        val adRevision = args.state.adRevision
        val result = args.state.result
        val upsalePageTitle = args.state.upsalePageTitle

        AdInputBaseProductState(adType, adId, adRevision, upsalePageTitle, result)
    }

    override val presenter: ScreenFragmentPresenter<AdInputBaseProductView> = ScreenFragmentPresenter()

    override fun layoutId(): Int = R.layout.screen_adinput_baseproduct

    override fun onCreate(inState: Bundle?) {
        super.onCreate(inState)
        // Koin receives the current state as the view model's constructor parameter, which needs
        // super.onCreate to have run first.
        getViewModel<BaseProductViewModel> { parametersOf(state) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is bound to the view lifecycle, not the fragment's, so it follows each view
        // that is created and destroyed.
        viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))
    }
}
