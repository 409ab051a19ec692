/*
 * Previews PhotoGridBottomSheet in portrait with no photos and reordering turned off, and with
 * delete, move and back callbacks that all do nothing.
 */
package no.fenrivex.recommerce.camera.ui.composables

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
fun PhotoGridBottomSheetPreview() {
    PhotoGridBottomSheet(
        photos = emptyList(),
        rotationState = RotationState.Portrait,
        allowReorder = false,
        onPhotoDelete = {},
        onMovePhotoTo = {},
        moveBack = {},
    )
}
