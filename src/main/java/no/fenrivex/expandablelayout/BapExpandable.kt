/*
 * Shows caller-supplied content above a borderless button whose label and plus/minus icon follow
 * the expanded flag. When collapsed, a full-width overlay of height brushHeight covers the bottom
 * of the content and fades from transparent to the theme's primary background. The overlay is the
 * only thing that changes here: content is neither clipped nor height-limited. For collapsing to
 * shorten anything, the caller must lay out content differently for each expanded value.
 */
package no.fenrivex.expandablelayout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp

import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnBorderlessButton
import no.fenrivex.icon.IconConfig

import theme.FinnTheme

/** Viser [content] med en knapp for å vise mer/mindre. Når den er lukket, tones bunnen ut med en gradient på [brushHeight].
 */
@Composable
fun BapExpandable(
    brushHeight: Dp,
    expanded: Boolean,
    onToggleExpand: () -> Unit,
    expandedButtonString: String? = stringResource(R.string.show_less),
    collapsedButtonString: String? = stringResource(R.string.show_more),
    content: @Composable () -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A Box draws its children in declaration order, so the gradient declared after content()
        // paints on top of it. The gradient sets its own BottomCenter alignment, overriding
        // TopStart.
        Box(contentAlignment = Alignment.TopStart) {
            content()
            if (expanded.not()) {
                // The Box takes the size of its largest child, so the overlay can make it taller
                // than the content. For example, 40dp of content with a 60dp brushHeight gives a
                // 60dp Box, with the fade spanning all of it.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(brushHeight)
                        .align(Alignment.BottomCenter)
                        .background(
                            brush = Brush.verticalGradient(
                                colors = listOf(
                                    Color.Transparent,
                                    FinnTheme.colors.bgPrimary
                                )
                            )
                        )
                )
            }
        }
        // The expanded state lives with the caller: the button only reports clicks, and the caller
        // must flip expanded. A null label shows as empty text.
        FinnBorderlessButton(
            modifier = Modifier
                .align(Alignment.Start)
                .padding(horizontal = FinnTheme.dimensions.paddingSmall),
            style = ButtonStyle.Primary(),
            enabled = true,
            text = (if (expanded) expandedButtonString else collapsedButtonString).orEmpty(),
            iconConfig = IconConfig(if (expanded) no.fenrivex.dna.R.drawable.ic_minus_primary_12dp else no.fenrivex.dna.R.drawable.ic_plus_primary_12dp),
            onClick = onToggleExpand
        )
    }
}
