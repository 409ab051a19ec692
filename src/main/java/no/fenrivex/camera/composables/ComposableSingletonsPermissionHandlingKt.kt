/*
 * Holds three composable lambdas that render the camera permission rationale and the two
 * permission-denied screens, each with a no-op click callback.
 */
package no.fenrivex.camera.composables

import androidx.compose.runtime.Composable

object ComposableSingletonsPermissionHandlingKt {
    @JvmField
    val sampleCameraPermissionRationale: @Composable () -> Unit = {
        NeedsPermissionForCameraRationale(onRequestPermissionClicked = {})
    }

    @JvmField
    val sampleStoragePermissionDenied: @Composable () -> Unit = {
        StoragePermissionDenied(onGoToSettingsClicked = {})
    }

    @JvmField
    val sampleCameraPermissionDenied: @Composable () -> Unit = {
        CameraPermissionDenied(onGoToSettingsClicked = {})
    }
}
