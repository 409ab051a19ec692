package no.fenrivex.camera.composables

import androidx.compose.runtime.Composable

/**
 * Each lambda renders one permission screen with an exit callback that does nothing.
 */
object ComposableSingletonsPermissionHandlingKt {
    @JvmField
    val lambda1: @Composable () -> Unit = {
        NeedsPermissionForCameraRationale(onRequestPermissionClicked = {})
    }

    @JvmField
    val lambda2: @Composable () -> Unit = {
        StoragePermissionDenied(onGoToSettingsClicked = {})
    }

    @JvmField
    val lambda3: @Composable () -> Unit = {
        CameraPermissionDenied(onGoToSettingsClicked = {})
    }
}
