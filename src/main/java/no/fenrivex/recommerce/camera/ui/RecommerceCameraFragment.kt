/*
 * Hosts a full-screen Compose camera screen in a fragment that draws edge to edge with the system
 * bars hidden, and turns the view model's one-shot events into navigation. The view model is built
 * from the navigation arguments. onCreateView starts collecting its events and renders the
 * content, while onViewCreated pads the root for the bars and reports the screen view. An adId of
 * -1 means a new ad, so the navigator continues ad creation. Any other adId sends the photo URIs
 * back to the caller as a fragment result. Portrait is locked from onResume to onPause, and
 * onDestroy restores the bars and window fitting.
 */
package no.fenrivex.recommerce.camera.ui

import no.fenrivex.android.navigation.goBack
import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.navArgs
import no.fenrivex.android.Feature
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.sdk.FinnImageLoader
import no.fenrivex.androidutils.goToAppSettings
import no.fenrivex.recommerce.camera.Event
import no.fenrivex.recommerce.camera.Proceed
import no.fenrivex.recommerce.camera.RecommerceCameraViewModel
import no.fenrivex.recommerce.camera.Settings
import no.fenrivex.recommerce.camera.Skip
import no.fenrivex.recommerce.camera.navigation.RecommerceCameraNavigator
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class RecommerceCameraFragment : Fragment() {
    private val args: RecommerceCameraFragmentArgs by navArgs()
    /**
     * The navigation arguments are handed to the view model as its construction parameter, so it
     * sees the same adId as this fragment.
     */
    private val viewModel: RecommerceCameraViewModel by viewModel {
        parametersOf(args)
    }
    private val imageLoader: FinnImageLoader by inject()
    private val recommerceCameraNavigator: RecommerceCameraNavigator by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(requireActivity().window, false)

        val rootView = view

        // With decor fitting turned off the root would draw under the bars, so it is padded by the
        // status bar height on top and the navigation bar height at the bottom. The insets are
        // returned unconsumed so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { v, insets ->
            val statusBars = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            val navigationBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            v.updatePadding(
                top = statusBars.top,
                bottom = navigationBars.bottom
            )
            insets
        }

        val windowInsetsController = WindowCompat.getInsetsController(requireActivity().window, requireActivity().window.decorView)
        windowInsetsController.hide(WindowInsetsCompat.Type.statusBars())
        windowInsetsController.hide(WindowInsetsCompat.Type.navigationBars())

        // Uses the same -1 sentinel that handleEvent checks to tell a new ad from an existing one.
        val isNewAd = args.adId == -1L

        viewModel.onViewCameraScreen(isNewAd)
    }

    @Suppress("LongMethod")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Tied to the view lifecycle, so the bottom bar is hidden only while this view exists.
        viewLifecycleOwner.lifecycle.addObserver(
            HideBottomBarController(this)
        )
        return ComposeView(requireContext()).apply {
            setContent {
                // Keyed on the view model, so collection starts once and is cancelled when the
                // composition leaves. Every emitted event goes to handleEvent.
                LaunchedEffect(viewModel) {
                    viewModel.event.collect(::handleEvent)
                }

                RecommerceCameraContent(viewModel = viewModel, imageLoader = imageLoader)
            }
        }
    }

    private fun handleEvent(event: Event) {
        when (event) {
            is Settings -> goToAppSettings(requireActivity(), 0)
            is Proceed -> {
                // An existing ad is being edited, so the photos go back to the previous screen
                // instead of continuing creation.
                if (args.adId != -1L) {
                    navigateBackWithPhotos(event)
                } else {
                    val isPartialUpdatesEnabled =
                        Feature.RECOMMERCE_ITEM_CREATION_PARTIAL_UPDATES.isSupported()
                    // With partial updates enabled, no photo list is passed on. Otherwise the URIs
                    // are copied into an ArrayList, which stays null when the event carries no
                    // photos.
                    val photoUriList = if (!isPartialUpdatesEnabled) {
                        event.photos?.map { it.uri }?.let { ArrayList(it) }
                    } else {
                        null
                    }
                    event.let {
                        recommerceCameraNavigator.onRecommerceCameraCompleted(
                            requireContext(),
                            it.adId,
                            it.adType,
                            photoUriList,
                            true,
                            it.defaultValues,
                        )
                    }
                }
            }
            is Skip -> recommerceCameraNavigator.goToPhotoUpload(
                requireContext(),
                event.adId,
                event.adType,
            )
        }
    }

    private fun navigateBackWithPhotos(event: Proceed) {
        // The URIs are stored as strings under BUNDLE_KEY_URIS, and null photos store a null
        // value. The result is set before navigating back.
        setFragmentResult(FRAGMENT_REQUEST_KEY, bundleOf(BUNDLE_KEY_URIS to event.photos?.map { it.uri.toString() }?.let { ArrayList(it) }))
        // Nothing happens if the fragment has no context or no navigator is found.
        context?.let { it.getNavigator()?.goBack(it) }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onResume() {
        super.onResume()
        // Locks portrait only while this screen is visible; onPause releases it so later screens
        // can rotate.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onPause() {
        super.onPause()
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    override fun onDestroy() {
        // Undoes the bar hiding and edge-to-edge setup from onViewCreated on the shared activity
        // window.
        val windowInsetsController = WindowCompat.getInsetsController(requireActivity().window, requireActivity().window.decorView)
        windowInsetsController.show(WindowInsetsCompat.Type.statusBars())
        windowInsetsController.show(WindowInsetsCompat.Type.navigationBars())
        WindowCompat.setDecorFitsSystemWindows(requireActivity().window, true)
        super.onDestroy()
    }

    companion object {
        /**
         * Callers listen under this key and read the URI list under BUNDLE_KEY_URIS.
         */
        const val FRAGMENT_REQUEST_KEY = "recommerce_camera_screen"
        const val BUNDLE_KEY_URIS = "uris"
    }
}
