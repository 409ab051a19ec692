/*
 * Holds camera state and callbacks and exposes them as a composable that takes a modifier and
 * draws the camera viewfinder. On each invocation it renders BasicCameraViewFinder with the stored
 * capture use case, rotation state and zoom callbacks. It then tells onCameraPermissionGiven that
 * permission is available.
 */
package no.fenrivex.recommerce.camera.ui

import androidx.camera.core.ImageCapture
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import no.fenrivex.recommerce.camera.models.ZoomButtonState
import no.fenrivex.recommerce.camera.ui.composables.BasicCameraViewFinder
import no.fenrivex.recommerce.camera.ui.composables.RotationState

private class RecommercePortraitCameraViewFinder(
    val imageCapture: ImageCapture,
    val rotationState: RotationState,
    val zoomButtonState: ZoomButtonState,
    val onCameraInternalZoomStateChanged: (zoomLevel: Float) -> Unit,
    val updateMinZoom: (minZoom: Float) -> Unit,
    val onCameraPermissionGiven: (Boolean) -> Unit,
) :
    kotlin.jvm.functions.Function3<androidx.compose.ui.Modifier, androidx.compose.runtime.Composer, kotlin.Int, kotlin.Unit> {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(
        modifier: Modifier,
        composer: Composer,
        offset: Int,
    ) {
        // The forced zoom is read from zoomButtonState.deviceZoom, so the viewfinder gets whatever
        // zoom that state holds when this object was built.
        BasicCameraViewFinder(
            modifier = modifier,
            imageCapture = imageCapture,
            rotationState = rotationState,
            forceCameraZoom = zoomButtonState.deviceZoom,
            onCameraInternalZoomStateChanged = onCameraInternalZoomStateChanged,
            updateMinZoom = updateMinZoom,
        )
        // Runs after the viewfinder call on every invocation and always passes true, so the
        // callback may be called again each time this composable is invoked.
        onCameraPermissionGiven(true)
    }
}
