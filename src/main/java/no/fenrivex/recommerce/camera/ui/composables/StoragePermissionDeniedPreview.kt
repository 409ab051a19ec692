/*
 * Previews StoragePermissionDenied in portrait, passing a no-op lambda as its second argument.
 */
package no.fenrivex.recommerce.camera.ui.composables

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
fun StoragePermissionDeniedPreview() {
    StoragePermissionDenied(RotationState.Portrait,{})
}
