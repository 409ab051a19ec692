/*
 * Holds four reusable composable lambdas. Each takes an action callback and passes it to a camera
 * or storage permission screen: the rationale screens get it as their permission-request handler,
 * and the denied screens as their go-to-settings handler.
 */
package no.fenrivex.camera

import androidx.compose.runtime.Composable
import no.fenrivex.camera.composables.CameraPermissionDenied
import no.fenrivex.camera.composables.NeedsPermissionForCameraRationale
import no.fenrivex.camera.composables.NeedsPermissionForStorageRationale
import no.fenrivex.camera.composables.StoragePermissionDenied

@Suppress("ktlint")
internal object ComposableSingletonsFinnCameraKt {
    @JvmField
    var cameraPermissionRationale: @Composable (action: () -> Unit) -> Unit = { action ->
        NeedsPermissionForCameraRationale(
            onRequestPermissionClicked = action
        )
    }

    @JvmField
    var cameraPermissionDenied: @Composable (action: () -> Unit) -> Unit = { action ->
        CameraPermissionDenied(onGoToSettingsClicked = action)
    }

    @JvmField
    var storagePermissionRationale: @Composable (action: () -> Unit) -> Unit = { action ->
        NeedsPermissionForStorageRationale(
            onRequestPermissionClicked = action
        )
    }

    @JvmField
    var storagePermissionDenied: @Composable (action: () -> Unit) -> Unit = { action ->
        StoragePermissionDenied(onGoToSettingsClicked = action)
    }
}
