/*
 * Shows the camera as a Compose screen and turns the camera view model's navigation events into
 * app navigation. The view model is resolved from Koin's root scope with this screen's cameraMode
 * as its parameter. Its event stream is collected for as long as the content stays composed.
 * Cancel navigates back. Confirm first stores the picked uris on the scoped FinnCameraPresenter as
 * a camera-sourced ImageUploadResult, then navigates back. Settings opens the app settings for the
 * hosting activity.
 */
package no.fenrivex.camera

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.android.navigation.finnflow.ComposeScreen
import no.fenrivex.android.navigation.finnflow.FinnComposeView
import no.fenrivex.android.navigation.finnflow.PresenterContext
import no.fenrivex.android.navigation.navigator
import no.fenrivex.androidutils.goToAppSettings
import no.fenrivex.camera.model.ImageUploadResult
import no.fenrivex.camera.model.NavigationEvent
import no.fenrivex.camera.model.PictureSource
import no.fenrivex.koinext.getKoinScope
import org.koin.androidx.compose.defaultExtras
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.androidx.viewmodel.ext.android.toExtras
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.koin.mp.KoinPlatformTools

class FinnCameraScreen(@field:JsonProperty val cameraMode: CameraMode) :
    ComposeScreen<FinnCameraScreen>() {

    /**
     * A null Koin scope on the context is the only case that falls back to the root scope of the
     * default Koin context; otherwise the presenter comes from the context's own scope.
     */
    override fun getPresenterInstance(context: Context): FinnCameraPresenter =
        context.getKoinScope()?.get<FinnCameraPresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()

    @Composable
    override fun ScreenContent() {
        // Fails with IllegalStateException when composed without a ViewModelStoreOwner, because
        // the view model below is stored in that owner's store.
        val viewModelProvider =
            checkNotNull(LocalViewModelStoreOwner.current) { "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner" }
        val defaultExtras = defaultExtras(viewModelProvider)
        val rootScope = GlobalContext.get().scopeRegistry.rootScope
        // Navigation arguments, when present, take precedence over the default extras
        val navigationExtras =
            (viewModelProvider as? NavBackStackEntry)?.arguments?.toExtras(viewModelProvider)
        // With a null key the store keeps one FinnCameraViewModel per owner, so recompositions get
        // the same instance.
        val viewModel: FinnCameraViewModel =
            resolveViewModel(
                FinnCameraViewModel::class,
                viewModelProvider.viewModelStore,
                key = null,
                extras = navigationExtras ?: defaultExtras,
                qualifier = null,
                scope = rootScope,
                parameters = { parametersOf(cameraMode) }
            )
        // Keyed on the view model, so collection restarts only when a different instance is
        // resolved, and it stops when the content leaves composition.
        LaunchedEffect(viewModel) {
            viewModel.navState.collect(::handleNavigationEvent)
        }
        FinnCamera(finnCameraViewModel = viewModel)
    }

    private fun handleNavigationEvent(navigationEvent: NavigationEvent) {
        when (navigationEvent) {
            NavigationEvent.Cancel -> goBack()
            is NavigationEvent.Confirm -> {
                // The result is set before goBack so it is already stored when this screen is
                // left.
                scope.get<FinnCameraPresenter>().finnCameraResult =
                    ImageUploadResult(
                        navigationEvent.uris,
                        PictureSource.CAMERA
                    )
                goBack()
            }
            NavigationEvent.Settings -> openSettings()
        }
    }

    private fun goBack() {
        // The nullable cast makes a missing view a no-op, but a non-null view of another type
        // throws ClassCastException.
        val view = presenter.view as FinnComposeView?
        if (view != null) {
            val context = view.context
            context.navigator.goBack(context)
        }
    }

    private fun openSettings() {
        val view = presenter.view as FinnComposeView?
        if (view != null) {
            val context = view.context
            if (context != null) {
                val activity = PresenterContext.getActivity(context)
                goToAppSettings(activity, 0)
            }
        }
    }

    override fun isBottombarVisible(): Boolean {
        return false
    }
}
