/*
 * Previews PhotoContainer in portrait with an empty photo list and a selection callback that does
 * nothing, so the empty case can be seen.
 */
package no.fenrivex.recommerce.camera.ui.composables

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
fun PhotoContainerEmptyPreview() {
    PhotoContainer(
        photos = emptyList(),
        rotationState = RotationState.Portrait,
        onPhotoSelected = {},
    )
}
