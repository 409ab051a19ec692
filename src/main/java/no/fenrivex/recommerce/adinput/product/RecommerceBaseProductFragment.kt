/*
 * Shows the base-product step of ad input. The navigation arguments carry a whole
 * AdInputBaseProductState, and stateFactory copies its fields into a new state for the base screen
 * class. onCreate asks Koin for a BaseProductViewModel and passes the screen's state as its
 * parameter. onCreateView loads the recommerce navigation module when the AD_INSERTION_MVV toggle
 * is on, and onViewCreated ties a HideBottomBarController to the view lifecycle.
 */
package no.fenrivex.recommerce.adinput.product

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.product.base.AdInputBaseProductState
import com.oblera.nmp.foundation.adinput.product.base.AdInputBaseProductView
import com.oblera.nmp.foundation.adinput.product.base.BaseProductViewModel
import no.fenrivex.android.Feature
import no.fenrivex.android.FeatureToggles
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.screen.ScreenFragmentPresenter
import no.fenrivex.android.screen.ScreenFragmentWithViewModel
import no.fenrivex.recommerce.adinput.recommerceAdInputNavigationModule
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.loadKoinModules
import org.koin.core.parameter.parametersOf

class RecommerceBaseProductFragment :
    ScreenFragmentWithViewModel<AdInputBaseProductState, AdInputBaseProductView>(BaseProductViewModel::class) {
    /**
     * Read lazily from the fragment arguments through
     * RecommerceBaseProductFragmentArgs.fromBundle, so the first read throws if the "state"
     * argument is missing or null.
     */
    private val args: RecommerceBaseProductFragmentArgs by navArgs()

    override val stateFactory: () -> AdInputBaseProductState = {
        AdInputBaseProductState(
            args.state.adType,
            args.state.adId,
            args.state.adRevision,
            args.state.upsalePageTitle,
            args.state.result
        )
    }

    override val presenter: ScreenFragmentPresenter<AdInputBaseProductView> = ScreenFragmentPresenter()

    override fun layoutId(): Int = R.layout.screen_adinput_baseproduct

    override fun onCreate(inState: Bundle?) {
        super.onCreate(inState)
        // Runs after super.onCreate and passes the inherited state as the Koin parameter for
        // BaseProductViewModel; the returned instance is not kept here.
        getViewModel<BaseProductViewModel> { parametersOf(state) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (FeatureToggles.supports(Feature.AD_INSERTION_MVV)) {
            loadKoinModules(recommerceAdInputNavigationModule)
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        HideBottomBarController(this).apply {
            viewLifecycleOwner.lifecycle.addObserver(this)
        }
    }
}
