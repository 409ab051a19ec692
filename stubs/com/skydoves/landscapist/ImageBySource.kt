// Stand-in for landscapist 1.x ImageBySource (com.github.skydoves:landscapist), not served by any registry here:
// draws a Painter, ImageBitmap or ImageVector source.
package com.skydoves.landscapist

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.DefaultAlpha
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.ContentScale

@Composable
fun ImageBySource(
    source: Any,
    modifier: Modifier,
    alignment: Alignment,
    contentDescription: String?,
    contentScale: ContentScale = ContentScale.Crop,
    colorFilter: ColorFilter? = null,
    alpha: Float = DefaultAlpha,
) {
    val painter: Painter = when (source) {
        is Painter -> source
        is ImageBitmap -> BitmapPainter(source)
        is ImageVector -> rememberVectorPainter(source)
        else -> throw IllegalArgumentException("Wrong source type: ${source.javaClass.name}")
    }
    Image(
        painter = painter,
        contentDescription = contentDescription,
        modifier = modifier,
        alignment = alignment,
        contentScale = contentScale,
        colorFilter = colorFilter,
        alpha = alpha,
    )
}
