/*
 * Draws a clickable card with a title and a hint, framed by a rounded gradient border whose bright
 * spot travels around the edge. An infinite transition produces a progress value from 0 to 1. On
 * every draw pass that value is turned into a point on the box's perimeter. The point becomes the
 * centre of a radial gradient used to stroke the border. The card shape and the border stroke
 * share one corner radius, so their outlines line up.
 */
package no.fenrivex.android.candidateprofile.marketfront.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.stringResource
import no.fenrivex.android.candidateprofile.R
import theme.FinnTheme

/**
 * Rounded container box with a moving border
 */
@Composable
fun JobMarketSmartSearchButton(
    modifier: Modifier = Modifier,
    onGoToSmartSearchClick: () -> Unit,
    durationMillis: Int = 30000
) {
    val theme = FinnTheme
    // After reaching 1 the animation restarts from 0, so the highlight jumps back to the top-left
    // corner and keeps circling. With the default of 30000 ms, one lap takes thirty seconds.
    val infiniteTransition = rememberInfiniteTransition()
    val progressFactor by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = durationMillis,
                easing = LinearEasing
            ),
            repeatMode = RepeatMode.Restart
        )
    )
    val cornerRadius = theme.dimensions.paddingMedium
    val strokeSize = theme.dimensions.strokeSmall
    Box(
        modifier = modifier
            .clickable(onClick = onGoToSmartSearchClick)
            .drawWithContent {
                // Content is drawn first so the border stroke lands on top of the opaque card
                // rather than hidden beneath it.
                drawContent()
                // Distance travelled along the border's perimeter
                val updatedRadius2f = 2f * (size.width + size.height) * progressFactor
                // Walks the perimeter clockwise from the top-left corner: top edge, right edge,
                // bottom edge, then up the left edge. Example: width 300 and height 100 give a
                // perimeter of 800. Progress 0.75 yields 600, which falls in the third branch, so
                // x = 300 - (600 - 400) = 100 and y = 100, on the bottom edge.
                val translateOffset = when {
                    updatedRadius2f <= size.width -> Offset(x = updatedRadius2f, y = 0f)
                    updatedRadius2f <= size.width + size.height ->
                        Offset(x = size.width, y = updatedRadius2f - size.width)
                    updatedRadius2f <= size.width * 2 + size.height ->
                        Offset(x = size.width - (updatedRadius2f - size.width - size.height), y = size.height)
                    else ->
                        Offset(x = 0f, y = size.height - (updatedRadius2f - 2 * size.width - size.height))
                }
                // The gradient radius equals the box width, so the colours spread from the moving
                // point across most of the shape.
                val brush = Brush.radialGradient(
                    0f to Color(0xFFFFB6B6),
                    0.4f to Color(0xFF3585FF),
                    0.6f to Color(0xFF2EE69F),
                    1f to Color(0xFF06BEFB),
                    1.5f to Color(0xFF2EE69F),
                    2f to Color(0xFF06BEFB),
                    center = translateOffset,
                    radius = size.width
                )
                // The Stroke style outlines only the rounded rectangle. The stroke is centred on
                // the bounds, so half its width extends outside the box.
                drawRoundRect(
                    brush = brush,
                    size = size,
                    cornerRadius = CornerRadius(cornerRadius.toPx()),
                    style = Stroke(width = strokeSize.toPx(), cap = StrokeCap.Round)
                )
            }
    ) {
        // With zero elevation and full width, the card sits flush inside the Box, and only the
        // drawn border frames it.
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(cornerRadius),
            backgroundColor = theme.warpColors.background.default,
            elevation = theme.dimensions.elevationNone
        ) {
            Column(modifier = Modifier.padding(theme.dimensions.paddingMedium)) {
                Text(
                    modifier = Modifier.padding(bottom = theme.dimensions.paddingMicro),
                    text = stringResource(R.string.smart_search_title),
                    color = theme.warpColors.text.default,
                    style = theme.typography.bodyStrong
                )
                Text(
                    text = stringResource(R.string.smart_search_text_field_hint),
                    color = theme.warpColors.text.subtle,
                    style = theme.typography.body
                )
            }
        }
    }
}
