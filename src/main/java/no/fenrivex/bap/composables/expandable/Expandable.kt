/*
 * Shows content with a toggle button under it that reads as show more or show less, and while
 * collapsed lays a vertical gradient over the bottom of the content, fading from transparent to
 * the theme background colour. The caller owns the expanded flag and must flip it in
 * onToggleExpand. Nothing here clips or resizes the content, so any limit on its collapsed height
 * has to come from the caller.
 */
package no.fenrivex.bap.composables.expandable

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
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.bap.R

/**
 * height sets the size of the fade overlay, not of the content. A null text gives a button with a
 * blank label, because orEmpty turns null into an empty label.
 */
@Composable
fun Expandable(
    height: Dp,
    expanded: Boolean,
    onToggleExpand: () -> Unit,
    showLessText: String? = stringResource(R.string.bap_show_less),
    showMoreText: String? = stringResource(R.string.bap_show_more),
    content: @Composable () -> Unit,
) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // Content is drawn first so that the overlay, drawn after it in the same Box, sits on top.
        // If the overlay is taller than the content, it makes the Box taller.
        Box(contentAlignment = Alignment.TopStart) {
            content()
            // Fade the collapsed content out towards the background colour
            if (!expanded) {
                // Bottom alignment fades only the last height of the content. For example, 200dp
                // of content with height 48dp leaves the top 152dp unfaded.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(height)
                        .align(Alignment.BottomCenter)
                        .background(
                            brush = Brush.verticalGradient(
                                listOf(
                                    Color.Transparent,
                                    WarpTheme.colors.background.default
                                )
                            )
                        )
                )
            }
        }
        // The label and icon both follow expanded: the less text with the minus icon when open,
        // and the more text with the plus icon when collapsed.
        WarpButton(
            text = (if (expanded) {
                showLessText
            } else {
                showMoreText
            }).orEmpty(),
            onClick = onToggleExpand,
            modifier = Modifier
                .padding(top = WarpTheme.dimensions.space05, bottom = WarpTheme.dimensions.space05)
                .align(
                    Alignment.Start
                ), style = WarpButtonStyle.Quiet, icon = if (expanded) {
                no.fenrivex.dna.R.drawable.ic_minus_primary_12dp
            } else {
                no.fenrivex.dna.R.drawable.ic_plus_primary_12dp
            }
        )
    }
}
