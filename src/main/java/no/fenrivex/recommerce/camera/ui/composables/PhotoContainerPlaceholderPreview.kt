/*
 * Previews PhotoContainer in portrait with a one-item list holding a PlaceholderPlain built with
 * 0, so the placeholder case renders without real photos.
 */
package no.fenrivex.recommerce.camera.ui.composables

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import no.fenrivex.recommerce.camera.models.PlaceholderPlain

@Preview
@Composable
fun PhotoContainerPlaceholderPreview() {
    PhotoContainer(
        photos = listOf(PlaceholderPlain(0)),
        rotationState = RotationState.Portrait,
        onPhotoSelected = {},
    )
}
