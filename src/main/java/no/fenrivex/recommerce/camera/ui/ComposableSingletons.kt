/*
 * Holds a preview that renders the camera screen with default view state, portrait rotation and
 * empty callbacks.
 */
package no.fenrivex.recommerce.camera.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import no.fenrivex.android.sdk.FinnImageLoader
import no.fenrivex.recommerce.camera.ViewState
import no.fenrivex.recommerce.camera.ui.composables.RotationState

internal object ComposableSingletons {
    var recommerceCameraPreview: @Composable () -> Unit = @Composable {
        // The arguments are positional, so their order must follow the parameter order of
        // RecommerceCamera.
        RecommerceCamera(
            ViewState.default(),
            FinnImageLoader(LocalContext.current),
            RotationState.Portrait,
            {

            },
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            true,
            {}
        )
    }
}
