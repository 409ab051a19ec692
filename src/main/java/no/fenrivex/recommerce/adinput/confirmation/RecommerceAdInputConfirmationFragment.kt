package no.fenrivex.recommerce.adinput.confirmation

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.confirmation.AdInputConfirmationState
import com.oblera.nmp.foundation.adinput.confirmation.AdInputConfirmationView
import no.fenrivex.android.Feature
import no.fenrivex.android.FeatureToggles
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.screen.ScreenFragment
import no.fenrivex.recommerce.adinput.recommerceAdInputNavigationModule
import org.koin.android.ext.android.inject
import org.koin.core.context.loadKoinModules

/**
 * The receipt shown after a recommerce ad is published (and paid for, when a product was
 * bought). Reached through its deep link, see createDeepLink.
 */
class RecommerceAdInputConfirmationFragment : ScreenFragment<AdInputConfirmationState, AdInputConfirmationView>() {

    val args: RecommerceAdInputConfirmationFragmentArgs by navArgs()

    override val presenter: RecommerceAdInputConfirmationPresenter by inject()

    /** adType is UNKNOWN when the caller did not pass it. */
    override val stateFactory: () -> AdInputConfirmationState = {
        AdInputConfirmationState(args.adId, args.orderId, args.adType)
    }

    override fun layoutId(): Int = R.layout.adinput_ad_confirmation

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hidden only while this view exists.
        viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The navigation module is loaded before the base fragment builds the view.
        if (FeatureToggles.supports(Feature.AD_INSERTION_MVV)) {
            loadKoinModules(recommerceAdInputNavigationModule)
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    companion object {
        /** The deep link of the confirmation destination in the recommerce ad input graph. */
        fun createDeepLink(adId: Long, orderId: Long, adType: AdInType): Uri = Uri.Builder().run {
            encodedPath("app://adinput/recommerce-confirmation")
            appendQueryParameter("adId", "$adId")
            appendQueryParameter("orderId", "$orderId")
            appendQueryParameter("adType", adType.name)
            build()
        }
    }
}
