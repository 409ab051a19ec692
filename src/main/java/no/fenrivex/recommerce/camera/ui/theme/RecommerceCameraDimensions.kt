/*
 * Fixed sizes of the camera's photo thumbnails and shutter button.
 */
package no.fenrivex.recommerce.camera.ui.theme

import androidx.compose.ui.unit.dp

val recommerceCameraPreviewPhotoSize = 56.dp

val recommerceCameraShutterButtonSize = 72.dp
