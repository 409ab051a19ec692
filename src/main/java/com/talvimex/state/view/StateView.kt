package com.talvimex.state.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions

/**
 * StateView is a composable that can be used to display various states in the app. 
 *
 * @param modifier The modifier to apply to this layout (optional)
 * @param painter The painter to draw in the main view within this layout (optional)
 * @param color The color to apply to the painter (optional)
 * @param size The size of the painter
 * @param contentDescription The content description of the painter (optional)
 * @param title The main title of the state to be displayed (optional)
 * @param subtitle A line between the title and the body (optional)
 * @param body The body description of the state to be displayed (optional)
 * @param primaryButtonText The text of the primary button displayed within this layout (optional)
 * @param onPrimaryButtonClicked The action to perform when the primary button is clicked (optional)
 * @param secondaryButtonText The text of the secondary button displayed within this layout (optional)
 * @param onSecondaryButtonClicked The action to perform when the secondary button is clicked (optional)
 */
@Composable
fun StateView(
    modifier: Modifier = Modifier,
    painter: Painter? = null,
    color: Color? = null,
    size: ImageSize = ImageSize.ICON,
    contentDescription: String? = null,
    title: String? = null,
    subtitle: String? = null,
    body: String? = null,
    primaryButtonText: String? = null,
    onPrimaryButtonClicked: () -> Unit = {},
    secondaryButtonText: String? = null,
    onSecondaryButtonClicked: () -> Unit = {},
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        painter?.let { painterValue ->
            val colorFilter = color?.let {
                ColorFilter.tint(it)
            }
            Image(
                painter = painterValue,
                contentDescription = contentDescription,
                modifier = Modifier.size(if (size == ImageSize.ILLUSTRATION) 200.dp else 64.dp),
                colorFilter = colorFilter
            )
            Spacer(modifier = Modifier.size(WarpDimensions.space2))
        }
        title?.let { titleValue ->
            WarpText(
                text = titleValue,
                style = WarpTextStyle.Title3,
                textAlign = TextAlign.Center,
            )
        }
        subtitle?.let { subtitleValue ->
            WarpText(
                text = subtitleValue,
                style = WarpTextStyle.BodyStrong,
                textAlign = TextAlign.Center,
            )
        }
        body?.let { bodyValue ->
            WarpText(
                text = bodyValue,
                style = WarpTextStyle.Body,
                textAlign = TextAlign.Center,
            )
        }

        // The gap above the buttons appears only when at least one button is shown.
        if (primaryButtonText != null || secondaryButtonText != null) {
            Spacer(modifier = Modifier.size(WarpDimensions.space2))

            MatchedMaxWidthComposables(
                composables = arrayOf(
                    {
                        // Both lambdas are always passed. A missing text makes the lambda emit
                        // nothing instead of shifting the other button's slot.
                        if (primaryButtonText != null) {
                            WarpButton(
                                text = primaryButtonText,
                                onClick = onPrimaryButtonClicked,
                            )
                        }
                    },
                    {
                        if (secondaryButtonText != null) {
                            WarpButton(
                                text = secondaryButtonText,
                                onClick = onSecondaryButtonClicked,
                                style = WarpButtonStyle.Quiet,
                            )
                        }
                    }
                ),
                spacing = WarpDimensions.space1
            )
        }
    }
}

/**
 * This Layout will make sure all the children has the same width, so it will take the max width
 *
 * @param spacing the vertical space between the children
 */
@Composable
fun MatchedMaxWidthComposables(
    composables: Array<@Composable () -> Unit>,
    spacing: Dp = 0.dp
) {
    SubcomposeLayout { constraints ->
        val measureables = composables
            .mapIndexed { index, composable ->
                subcompose(index) {
                    composable()
                }.firstOrNull()
            }
            .filterNotNull()

        // A lambda whose button text is null emits nothing, so it yields no measurable and is
        // dropped. When both are dropped, the layout takes no space.
        if (measureables.isEmpty()) return@SubcomposeLayout layout(0, 0) {}

        // The widest child's intrinsic width becomes the shared width. For example, buttons of 120
        // px and 90 px are both measured at 120 px.
        val maxWidth = measureables.maxOfOrNull { it.maxIntrinsicWidth(constraints.maxWidth) } ?: 0

        // Min and max width are equal, so every child is measured at exactly the shared width.
        // Height bounds stay as the parent gave them.
        val looseConstraints = constraints.copy(
            minWidth = maxWidth,
            maxWidth = maxWidth
        )
        val placeables = measureables.map { it.measure(looseConstraints) }
        // The pixel value is truncated, so a fractional spacing rounds down.
        val spacingInt = spacing.toPx().toInt()
        // Spacing counts only the gaps between children. For example, two 48 px children with 8 px
        // spacing give 48 + 48 + 8 = 104 px.
        val height =
            placeables.sumOf { it.height } + ((placeables.size - 1).coerceAtLeast(0) * spacingInt)

        if (placeables.isEmpty()) layout(0, 0) {} else {
            layout(maxWidth, height) {
                var yPosition = 0
                placeables.forEachIndexed() { index, placeable ->
                    placeable.placeRelative(x = 0, y = yPosition)

                    yPosition += placeable.height
                    // No spacing is added after the last child, which matches the height computed
                    // above.
                    if (index < placeables.lastIndex) {
                        yPosition += spacingInt
                    }
                }
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
fun StateViewPreview() {
    NMPTheme {
        StateView(
            title = "Title",
            body = "Description",
            primaryButtonText = "Primary",
            secondaryButtonText = "Secondary",
            modifier = Modifier.fillMaxWidth()
        )
    }
}
