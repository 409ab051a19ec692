/*
 * Screen for reordering images: its presenter comes from the Koin scope, and its starting state is
 * a mutable copy of the images passed in navigation arguments. Leaving through the toolbar's
 * navigation button or through back publishes the adapter's current list as a fragment result
 * under FRAGMENT_REQUEST_KEY.
 */
package com.oblera.nmp.foundation.adinput.ad.imageeditor.sorting

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.foundation.adinput.R
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.screen.ScreenFragment
import no.fenrivex.toolbar.FinnToolbar
import org.koin.android.ext.android.getKoinScope

internal class ImageSortingFragment : ScreenFragment<ImageSortingState, ImageSortingView>() {

    override fun layoutId(): Int = R.layout.adinput_image_sorting
    override val presenter: ImageSortingPresenter by lazy {
        getKoinScope().get<ImageSortingPresenter>()
    }

    private val args: ImageSortingFragmentArgs by navArgs()
    override val stateFactory = {
        ImageSortingState(args.imageItems.toMutableList())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar = view.findViewById<FinnToolbar>(no.fenrivex.toolbar.R.id.toolbar)
        toolbar.setNavigationOnClickListener {
            // The result is set before goBack, so it exists before the screen navigates away.
            setResult()
            val context = toolbar.context
            context.getNavigator().goBack(context)
        }
        viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))
    }

    override fun onBackPressedListener(): Boolean {
        setResult()
        return false
    }

    private fun setResult() {
        // Reads the live adapter list. If the view or its adapter is gone, null is sent as the
        // result under BUNDLE_KEY_IMAGES.
        val updatedImages = presenter.view?.imagesAdapter?.items
        val updatedState = if (updatedImages != null) ImageSortingState(updatedImages) else null
        setFragmentResult(FRAGMENT_REQUEST_KEY, bundleOf(BUNDLE_KEY_IMAGES to updatedState))
    }

    companion object {
        const val BUNDLE_KEY_IMAGES = "images"
        const val FRAGMENT_REQUEST_KEY = "image_sorting_screen"
    }
}
