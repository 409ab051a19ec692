/*
 * Shows the publish-choices step of ad input. This screen has no state factory and hands only the
 * ad's id, type and revision to its view model. onCreate wraps these three navigation arguments in
 * a PublishChoicesKoinArgs and passes it as the Koin parameter for PublishChoicesViewModel.
 * onCreateView first loads the recommerce navigation module when AD_INSERTION_MVV is on, and
 * onViewCreated ties a HideBottomBarController to the view lifecycle.
 */
package no.fenrivex.recommerce.adinput.product

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.product.publish.PublishChoicesKoinArgs
import com.oblera.nmp.foundation.adinput.product.publish.PublishChoicesView
import com.oblera.nmp.foundation.adinput.product.publish.PublishChoicesViewModel
import no.fenrivex.android.Feature
import no.fenrivex.android.FeatureToggles
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.screen.ViewModelFragment
import no.fenrivex.recommerce.adinput.recommerceAdInputNavigationModule
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.loadKoinModules
import org.koin.core.parameter.parametersOf

class RecommercePublishChoicesFragment : ViewModelFragment<PublishChoicesView>(PublishChoicesViewModel::class) {
    private val args: RecommercePublishChoicesFragmentArgs by navArgs()

    override fun onCreate(inState: Bundle?) {
        super.onCreate(inState)
        // Koin runs the parameters lambda when it builds the view model, and reading args inside
        // it resolves the lazy navArgs delegate from the fragment arguments.
        getViewModel<PublishChoicesViewModel>(parameters =
        { parametersOf(PublishChoicesKoinArgs(args.adId, args.adType, args.adRevision)) })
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

    override fun layoutId(): Int = R.layout.screen_publish_choices
}
