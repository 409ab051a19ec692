/*
 * Renders RequestCameraPermission with the same portrait orientation and no-op lambda as
 * RequestCameraPermissionPreview.
 */
package no.fenrivex.recommerce.camera.ui.composables

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
fun RequestCameraPermissionPreviewAlt() {
    RequestCameraPermission(RotationState.Portrait,{})
}
