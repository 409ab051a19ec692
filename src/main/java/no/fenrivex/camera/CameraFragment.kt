/*
 * Shows a full-screen Compose camera screen. It decodes the camera mode from its navigation
 * argument, hides the system bars and the bottom bar, and renders FinnCamera with a Koin view
 * model built for that mode. Navigation events collected from the view model lead back, lead back
 * with the captured URIs as a fragment result, or open app settings. The deeplink helpers write
 * and read the mode as JSON, so both must stay in step.
 */
package no.fenrivex.camera

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.ComposeView
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.navArgs
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.androidutils.goToAppSettings
import no.fenrivex.camera.model.NavigationEvent
import no.fenrivex.json.JsonUtils
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import theme.FinnTheme

class CameraFragment : Fragment() {
    private val cameraArgs by navArgs<CameraFragmentArgs>()
    /**
     * Lazy, so the controller is looked up once on first use; it is null when there is no
     * activity, and hide and show then do nothing.
     */
    private val windowInsetsController by lazy {
        activity?.window?.let { WindowCompat.getInsetsController(it, it.decorView) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The argument is the JSON text that createDeeplink wrote, and Jackson throws if it does
        // not parse.
        val cameraMode = readFromDeeplink(cameraArgs.cameraMode)
        windowInsetsController?.hide(WindowInsetsCompat.Type.systemBars())
        // Hides the bottom bar while the view is shown.
        viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))

        return ComposeView(requireContext()).apply {
            setContent {
                FinnTheme {
                    val viewModel: FinnCameraViewModel =
                        koinViewModel { parametersOf(cameraMode) }
                    // Keyed on the view model, so collection starts once and restarts only if a
                    // different instance is returned.
                    LaunchedEffect(viewModel) {
                        viewModel.navState.collect(::handleNavigationEvent)
                    }

                    FinnCamera(viewModel)
                }
            }
        }
    }

    override fun onDestroy() {
        // Restores the bars hidden in onCreateView; because this runs in onDestroy, they stay
        // hidden while only the view is gone, such as on the back stack.
        windowInsetsController?.show(WindowInsetsCompat.Type.systemBars())
        super.onDestroy()
    }

    private fun handleNavigationEvent(navigationEvent: NavigationEvent) {
        when (navigationEvent) {
            is NavigationEvent.Cancel -> goBack()
            is NavigationEvent.Confirm -> {
                // The URIs go out as strings under BUNDLE_KEY_URIS to listeners on
                // FRAGMENT_REQUEST_KEY, and the result is set before the screen goes back.
                setFragmentResult(
                    FRAGMENT_REQUEST_KEY,
                    bundleOf(BUNDLE_KEY_URIS to navigationEvent.uris.map { it.toString() }),
                )
                goBack()
            }
            NavigationEvent.Settings -> openSettings()
        }
    }

    private fun goBack() {
        context?.let { getNavigator(it)?.goBack(it) }
    }

    private fun openSettings() {
        activity?.let { goToAppSettings(it, 0) }
    }

    companion object {
        const val FRAGMENT_REQUEST_KEY = "camera_screen"
        const val BUNDLE_KEY_URIS = "uris"

        fun createDeeplink(cameraMode: CameraMode): Uri {
            return "app://input/camera?cameraMode=${JsonUtils.getObjectMapper().writeValueAsString(cameraMode)}".toUri()
        }

        fun readFromDeeplink(cameraMode: String): CameraMode {
            return JsonUtils.getObjectMapper().readValue(cameraMode, CameraMode::class.java)
        }
    }
}
