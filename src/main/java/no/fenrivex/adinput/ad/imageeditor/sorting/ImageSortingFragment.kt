/*
 * Hosts the image sorting screen. Its state starts from the images passed in the navigation
 * arguments. When the user leaves through the toolbar navigation button or the system back, the
 * adapter's current list is published as a fragment result under FRAGMENT_REQUEST_KEY. The bottom
 * bar is hidden for the lifetime of the view.
 */
package no.fenrivex.adinput.ad.imageeditor.sorting

import android.os.Bundle
import android.view.View

import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.navArgs

import no.fenrivex.adinput.R
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.screen.ScreenFragment
import no.fenrivex.toolbar.FinnToolbar

import org.koin.android.ext.android.getKoinScope

@StabilityInferred(parameters = 0)
class ImageSortingFragment : ScreenFragment<ImageSortingState, ImageSortingView>() {

    /**
     * toMutableList gives the state its own list, separate from the arguments array.
     */
    override val stateFactory: () -> ImageSortingState = { ImageSortingState(args.imageItems.toMutableList()) }

    private val args by navArgs<ImageSortingFragmentArgs>()

    override fun layoutId(): Int = R.layout.adinput_image_sorting

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = view.findViewById<FinnToolbar>(no.fenrivex.toolbar.R.id.toolbar)
        toolbar.setNavigationOnClickListener {
            // The result is set before navigating back, so the caller receives the order as it was
            // when the user left.
            setResult()
            with(toolbar.context) { getNavigator().goBack(this) }
        }
        viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))
    }

    override fun onBackPressedListener(): Boolean {
        setResult()
        return false
    }

    private fun setResult(){
        // If the view or its adapter is not available, the bundle holds null under
        // BUNDLE_KEY_IMAGES.
        val imageItems = presenter.view?.imagesAdapter?.items?.let { ImageSortingState(it) }
        setFragmentResult(
            FRAGMENT_REQUEST_KEY, bundleOf(BUNDLE_KEY_IMAGES to imageItems)
        )
    }

    override val presenter: ImageSortingPresenter by lazy { getKoinScope().get<ImageSortingPresenter>() }

    companion object {
        const val FRAGMENT_REQUEST_KEY = "image_sorting_screen"
        const val BUNDLE_KEY_IMAGES = "images"
    }
}
