/*
 * Shows composable content capped at a maximum height with a fade overlay while collapsed, and a
 * borderless button below it that toggles the state. The caller owns the expanded flag: the button
 * only invokes onToggleExpand, and the layout changes only when the new value is passed back in as
 * expanded.
 */
package no.fenrivex.expandablelayout

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnBorderlessButton
import no.fenrivex.icon.IconConfig
import theme.FinnTheme

/**
 * Both labels are nullable, and a null label renders as empty button text through orEmpty.
 */
@Composable
fun Expandable(
    expanded: Boolean,
    onToggleExpand: () -> Unit,
    modifier: Modifier = Modifier,
    maxHeight: Dp = 100.dp,
    showLessText: String? = stringResource(id = R.string.show_less),
    showMoreText: String? = stringResource(id = R.string.show_more),
    content: @Composable () -> Unit
) {

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // When collapsed, heightIn caps the box at maxHeight (100 dp by default) but still lets
        // shorter content take less space. When expanded, wrapContentHeight lets the box grow to
        // the content's full height, and animateContentSize animates the change between the two.
        Box(
            modifier = Modifier
                .then(
                    if (expanded) {
                        Modifier.wrapContentHeight()
                    } else {
                        Modifier.heightIn(max = maxHeight)
                    }
                )
                .animateContentSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            content()
            // Fades the collapsed content out into the background
            if (!expanded) {
                // matchParentSize sizes the overlay to the Box after the content is measured,
                // without changing that measurement. Because it is drawn after the content, the
                // gradient sits on top of it, fading from transparent to the theme background. The
                // fade appears whenever the box is collapsed, even when the content is shorter
                // than maxHeight.
                Box(
                    modifier = Modifier
                        .matchParentSize()
                        .background(
                            Brush.verticalGradient(
                                listOf(
                                    Color.Transparent,
                                    FinnTheme.warpColors.background.default
                                )
                            )
                        )
                )
            }
        }

        val text = if (expanded) {
            showLessText
        } else {
            showMoreText
        }

        FinnBorderlessButton(
            modifier = Modifier
                .align(Alignment.Start)
                .padding(horizontal = FinnTheme.dimensions.paddingSmall),
            style = ButtonStyle.Primary(),
            text = text.orEmpty(),
            iconConfig = IconConfig(
                iconResource = if (expanded) {
                    // The icon follows the same flag as the label: minus when expanded, plus when
                    // collapsed.
                    no.fenrivex.dna.R.drawable.ic_minus_primary_12dp
                } else {
                    no.fenrivex.dna.R.drawable.ic_plus_primary_12dp
                }
            ),
            onClick = onToggleExpand
        )
    }
}
