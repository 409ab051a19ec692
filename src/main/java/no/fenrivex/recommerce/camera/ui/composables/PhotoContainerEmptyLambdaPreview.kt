package no.fenrivex.recommerce.camera.ui.composables

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

/**
 * Same inputs as PhotoContainerEmptyPreview, with onPhotoSelected left as a no-op.
 */
@Preview
@Composable
fun PhotoContainerEmptyLambdaPreview() {
    PhotoContainer(
        photos = emptyList(),
        rotationState = RotationState.Portrait,
        onPhotoSelected = {},
    )
}
