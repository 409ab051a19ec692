package no.fenrivex.recommerce.camera.ui.composables

import androidx.camera.core.ImageCapture
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

/**
 * A null camera and an unbuilt-into-lifecycle ImageCapture let this render without device
 * hardware.
 */
@Preview
@Composable
fun BasicCameraViewFinderPreview() {
    BasicCameraViewFinder(
        rotationState = RotationState.Portrait,
        imageCapture = ImageCapture.Builder().build(),
        camera = null,
        onCapture = {},
        onDiscard = {},
    )
}
