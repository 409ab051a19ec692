/*
 * A third preview of RequestCameraPermission, again in portrait with an empty lambda.
 */
package no.fenrivex.recommerce.camera.ui.composables

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
fun RequestCameraPermissionPreviewAltTwo() {
    RequestCameraPermission(RotationState.Portrait,{})
}
