/*
 * Draws a row of outlined buttons, one per label in items, that act together as a single-choice
 * segmented control. The chosen index lives in local remembered state seeded from selectedIndex. A
 * click updates that state and then reports the index through onItemSelection. The state sets each
 * button's stacking order, fill and text colour. A button's position in the list sets its corner
 * shape and its horizontal offset.
 */
package no.fenrivex.android.candidateprofile.salary.salaryinfo

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import theme.FinnTheme

@Composable
fun SegmentedControl(
    items: List<String>,
    modifier: Modifier,
    selectedIndex: Int = 1,
    cornerRadius: Int = 20,
    onItemSelection: (selectedIndex: Int) -> Unit,
) {
    // Shadows the parameter, and remember keeps only the first value, so a different selectedIndex
    // passed by the caller later does not move the selection once the row is composed.
    val selectedIndex = remember { mutableIntStateOf(selectedIndex) }
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.Top,
    ) {
        items.forEachIndexed { index, item ->
            // later buttons shift left so neighbouring borders overlap; the selected one is drawn on top
            val modifier = when (index) {
                // Index 0 keeps its place, while index 2, for example, moves 2.dp left, so the
                // shift grows by one dp for each later button.
                0 -> Modifier
                    .wrapContentSize()
                    .offset(0.dp, 0.dp)
                    .zIndex(if (selectedIndex.intValue == index) 1f else 0f)
                else -> Modifier
                    .wrapContentSize()
                    .offset((-index).dp, 0.dp)
                    .zIndex(if (selectedIndex.intValue == index) 1f else 0f)
            }
            // cornerRadius is a percentage of the button's size and applies only to the outer
            // corners. With a single item, index 0 is matched first, so only its left corners are
            // rounded.
            val shape = when (index) {
                // left outer button
                0 -> RoundedCornerShape(
                    topStartPercent = cornerRadius,
                    topEndPercent = 0,
                    bottomEndPercent = 0,
                    bottomStartPercent = cornerRadius,
                )
                // right outer button
                items.size - 1 -> RoundedCornerShape(
                    topStartPercent = 0,
                    topEndPercent = cornerRadius,
                    bottomEndPercent = cornerRadius,
                    bottomStartPercent = 0,
                )
                // middle button
                else -> RoundedCornerShape(
                    topStartPercent = 0,
                    topEndPercent = 0,
                    bottomEndPercent = 0,
                    bottomStartPercent = 0,
                )
            }
            // Writes the new index before the callback, so the row recomposes with the new
            // selection even if the caller ignores it. Clicking the already selected button still
            // calls onItemSelection.
            OutlinedButton(
                onClick = {
                    selectedIndex.intValue = index
                    onItemSelection(selectedIndex.intValue)
                },
                modifier = modifier,
                elevation = null,
                border = BorderStroke(
                    width = FinnTheme.dimensions.strokeSmall,
                    color = FinnTheme.warpColors.border.default,
                ),
                shape = shape,
                colors = if (selectedIndex.intValue == index) {
                    // The selected button gets the theme's primary background, paired below with
                    // inverted text, while the others stay transparent with link-coloured text.
                    ButtonDefaults.outlinedButtonColors(
                        backgroundColor = FinnTheme.warpColors.background.primary,
                    )
                } else {
                    ButtonDefaults.outlinedButtonColors(
                        backgroundColor = Color.Transparent,
                    )
                },
            ) {
                Text(
                    modifier = Modifier.padding(FinnTheme.dimensions.paddingXSmall),
                    text = item,
                    style = FinnTheme.typography.bodyStrong,
                    color = if (selectedIndex.intValue == index) {
                        FinnTheme.warpColors.text.inverted
                    } else {
                        FinnTheme.warpColors.text.link
                    },
                )
            }
        }
    }
}
