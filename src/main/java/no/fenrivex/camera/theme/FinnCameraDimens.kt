/*
 * Shared sizes and colours for the camera screen's thumbnail row, shutter button and flip button.
 */
package no.fenrivex.camera.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal val addedImageWidth = 56.dp
internal val addedImageHeight = 75.dp
internal val addedImageRowBottomPadding = 16.dp
internal val shutterButtonSize = 64.dp
internal val shutterButtonFrameSize = 76.dp
internal val shutterButtonPadding = 24.dp
internal val flipCameraButtonSize = 48.dp

internal val addedImageBackground: Color
    @Composable get() = getAddedImageBackground()

internal val addedImageHighlight: Color
    @Composable get() = getAddedImageHighlight()
