package no.fenrivex.recommerce.camera.ui.composables

import androidx.camera.core.ImageCapture
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

/**
 * An ImageCapture not yet bound to a lifecycle lets this render without device hardware.
 */
@Preview
@Composable
fun BasicCameraViewFinderPreview() {
    BasicCameraViewFinder(
        imageCapture = ImageCapture.Builder().build(),
    )
}
