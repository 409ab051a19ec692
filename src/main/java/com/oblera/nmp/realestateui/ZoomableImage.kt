package com.oblera.nmp.realestateui

import androidx.compose.foundation.gestures.rememberTransformableState
import androidx.compose.foundation.gestures.transformable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import com.skydoves.landscapist.glide.GlideImage

private const val MIN_ZOOM = 1f
private const val MAX_ZOOM = 5f

/**
 * Shows the image fitted to the box; pinching zooms it between one and five times and dragging
 * pans it while zoomed. Back at the fitted size it is centred again, and a drag is left to the
 * pager around it.
 */
@Composable
fun ZoomableImage(
    modifier: Modifier = Modifier,
    imageUrl: String,
) {
    var scale by remember(imageUrl) { mutableFloatStateOf(MIN_ZOOM) }
    var offset by remember(imageUrl) { mutableStateOf(Offset.Zero) }
    val transformableState = rememberTransformableState { zoomChange, panChange, _ ->
        scale = (scale * zoomChange).coerceIn(MIN_ZOOM, MAX_ZOOM)
        offset = if (scale == MIN_ZOOM) Offset.Zero else offset + panChange
    }
    Box(
        modifier = modifier.transformable(
            state = transformableState,
            canPan = { scale > MIN_ZOOM },
        ),
    ) {
        GlideImage(
            imageModel = imageUrl,
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer(
                    scaleX = scale,
                    scaleY = scale,
                    translationX = offset.x,
                    translationY = offset.y,
                ),
            contentScale = ContentScale.Fit,
        )
    }
}
