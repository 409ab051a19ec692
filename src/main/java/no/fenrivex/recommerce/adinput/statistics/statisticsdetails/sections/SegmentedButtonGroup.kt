/*
 * Renders a row of buttons that acts as a single-choice selector. The component keeps the chosen
 * label in its own remembered state and reports each tap to the caller through a callback. Each
 * segment takes its border, fill and button style from whether it matches that state. Its corner
 * shape comes from its position, so the group reads as one rounded bar. A private preview shows it
 * in light and dark mode and at larger font scales.
 */
package no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections

import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme

@Composable
fun WarpSegmentedButtonGroup(modifier: Modifier, options: List<String>, onOptionSelected: (String) -> Unit) {
    // Starts on the first label, so options must not be empty, because first() throws on an empty
    // list; the state lives inside this composable and survives recomposition.
    var selectedOption by remember {
        mutableStateOf(options.first())
    }
    // The same radius clips the whole row, so the row's outer corners line up with the rounded
    // borders of the end segments.
    val cornerRadius = WarpDimensions.borderRadius4
    Row(
        modifier = modifier.clip(RoundedCornerShape(cornerRadius)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top

    ) {
        // Segments follow list order, and a segment counts as selected when its text equals the
        // stored label, so duplicate labels would all show as selected together.
        options.forEachIndexed { index, option ->
            val isSelected = option == selectedOption
            val borderColor = if (isSelected) {
                WarpTheme.colors.border.primary
            } else {
                WarpTheme.colors.border.default
            }
            // Only the outer corners of the first and last segment are rounded
            val cornerShape = when (index) {
                // Index 0 is tested before lastIndex, so a one-item list only gets start corners
                // here; with three items, index 0 rounds the start side, index 2 the end side, and
                // index 1 stays square.
                0 -> {
                    RoundedCornerShape(
                        topStart = cornerRadius,
                        bottomStart = cornerRadius,
                        bottomEnd = 0.dp,
                        topEnd = 0.dp
                    )
                }
                options.lastIndex -> {
                    RoundedCornerShape(
                        topEnd = cornerRadius,
                        bottomEnd = cornerRadius,
                        bottomStart = 0.dp,
                        topStart = 0.dp
                    )
                }
                else -> {
                    RoundedCornerShape(
                        topStart = 0.dp,
                        topEnd = 0.dp,
                        bottomEnd = 0.dp,
                        bottomStart = 0.dp
                    )
                }
            }

            val backgroundColor = if (isSelected) {
                WarpTheme.colors.background.primary
            } else {
                WarpTheme.colors.background.default
            }

            // The caller is told first and then the stored label changes, which recomposes the row
            // with the new styles; tapping the already selected segment still fires the callback.
            WarpButton(
                text = option,
                onClick = {
                    onOptionSelected(option)
                    selectedOption = option
                          },
                style = if (isSelected) WarpButtonStyle.Primary else WarpButtonStyle.Quiet,
                modifier = Modifier
                    .border(
                        width = WarpDimensions.borderWidth2,
                        color = borderColor,
                        shape = cornerShape
                    )
                    .background(backgroundColor)
            )
        }
    }
}

@Composable
@Preview(showBackground = true, uiMode = UI_MODE_NIGHT_NO)
@Preview(showBackground = true, uiMode = UI_MODE_NIGHT_YES)
@Preview(showBackground = true, uiMode = UI_MODE_NIGHT_NO, fontScale = 1.5f)
@Preview(showBackground = true, uiMode = UI_MODE_NIGHT_NO, fontScale = 2f)
private fun WarpSegmentedButtonGroupPreview() {
    NMPTheme {
        val modifier = Modifier
            .padding(16.dp)
        // Three short labels with an empty callback, so a tap in the preview only moves the
        // highlight.
        WarpSegmentedButtonGroup(
            modifier,
            listOf("1", "2", "3")
        ) {
        }
    }
}
