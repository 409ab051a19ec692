/*
 * Shows the publish-choices screen for one ad and hands that ad's id, type and revision, read from
 * the navigation arguments, to the view model through Koin parameters when the fragment is
 * created.
 */
package com.oblera.nmp.foundation.adinput.product.publish

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.foundation.adinput.R
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.screen.ViewModelFragment
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

class PublishChoicesFragment :
    ViewModelFragment<PublishChoicesView>(PublishChoicesViewModel::class) {

    val args: PublishChoicesFragmentArgs by navArgs()

    override fun layoutId(): Int = R.layout.screen_publish_choices

    override fun onCreate(inState: Bundle?) {
        super.onCreate(inState)
        // Resolves the view model with the ad arguments so it is available to the view
        getViewModel<PublishChoicesViewModel> {
            parametersOf(PublishChoicesKoinArgs(args.adId, args.adType, args.adRevision))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registered on the view's lifecycle rather than the fragment's, so a new observer is
        // attached each time the view is recreated.
        viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))
    }
}
