/*
 * Screen that shows the gallery fullscreen, with its state built from the navigation arguments:
 * the gallery list and the start position. While its view exists, it hides the bottom bar and
 * forces black, dark-mode system bars. On back, it sends the current position as a fragment
 * result, so the opening screen can restore the same image.
 */
package no.fenrivex.objectpage.gallery

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.navArgs

import org.koin.android.ext.android.inject

import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.screen.BackableFragment
import no.fenrivex.android.screen.ScreenFragment
import no.fenrivex.gallery.R

class FullscreenGalleryFragment : ScreenFragment<FullscreenGalleryState, FullscreenGalleryView>(), BackableFragment {
    companion object {
        const val FRAGMENT_REQUEST_KEY = "fullscreen_gallery"
        const val BUNDLE_KEY_GALLERY_POSITION = "gallery_position"
    }

    override val presenter: FullscreenGalleryPresenter by inject()
    private val fragmentArgs: FullscreenGalleryFragmentArgs by navArgs()
    /**
     * The arguments are read only when the factory is called, and the array is copied into a list.
     */
    override val stateFactory: () -> FullscreenGalleryState = { FullscreenGalleryState(fragmentArgs.galleryData.toList(), fragmentArgs.position) }

    override fun layoutId(): Int = R.layout.fullscreengallery_screen

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The observers are tied to the view lifecycle and are added before the base class
        // inflates the layout.
        viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))
        viewLifecycleOwner.lifecycle.addObserver(ForceDarkModeSystemBarsController(this, Color.BLACK))

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onBackPressedListener(): Boolean {
        // The position comes from the current state and is null if there is no state.
        setFragmentResult(FRAGMENT_REQUEST_KEY, bundleOf(BUNDLE_KEY_GALLERY_POSITION to state?.position))
        return false
    }
}
