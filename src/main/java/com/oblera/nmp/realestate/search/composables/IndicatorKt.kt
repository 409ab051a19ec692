/*
 * Draws a strip of small dots across the bottom of an enclosing Box, one dot for each entry in
 * items. The strip is a gradient from transparent down to 40% black. The dot whose position equals
 * index is drawn full white at 10dp, and animateContentSize animates its size when index changes.
 * A null list draws only the strip.
 */
package com.oblera.nmp.realestate.search.composables

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * The BoxScope receiver is needed for align(Alignment.BottomCenter), so this must be called inside
 * a Box. An index outside 0 until items.size, for example -1, leaves every dot dimmed.
 */
@Composable
fun BoxScope.Indicator(
    modifier: Modifier = Modifier,
    index: Int,
    items: List<String>?,
) {
    // The vertical gradient runs top to bottom across the 30dp height, so the darkest band sits
    // under the lower edge.
    Box(
        modifier
            .align(Alignment.BottomCenter)
            .height(30.dp)
            .fillMaxWidth()
            .background(
                Brush.verticalGradient(
                    listOf(
                        Color.Transparent,
                        Color.Black.copy(alpha = 0.40f),
                    ),
                ),
            ),
    ) {
        Row(modifier = Modifier.align(Alignment.Center), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            // Only the item count matters here, because the string values are ignored. Each dot
            // sits in a fixed 10dp slot, so dot spacing stays the same when a dot changes between
            // 8dp and 10dp.
            items?.forEachIndexed { idx, _ ->
                Box(
                    modifier = Modifier
                        .size(10.dp)
                        .align(Alignment.CenterVertically),
                ) {
                    // The selected dot is full white and larger; the rest are dimmed
                    Box(
                        modifier = Modifier
                            .background(
                                color =
                                if (index == idx) {
                                    Color.White
                                } else {
                                    Color.White.copy(
                                        alpha = 0.65f,
                                    )
                                },
                                shape = WarpTheme.shapes.ellipse,
                            )
                            .animateContentSize()
                            .size(if (index == idx) 10.dp else 8.dp)
                            .align(Alignment.Center),
                    )
                }
                // The spacer follows every dot, including the last one, so the row also ends with
                // one gap.
                Spacer(
                    modifier = Modifier.padding(start = WarpTheme.dimensions.space05),
                )
            }
        }
    }
}
