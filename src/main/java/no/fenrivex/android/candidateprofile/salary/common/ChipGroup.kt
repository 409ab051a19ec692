/*
 * Draws a wrapping row of pill-shaped chips from a list of ChipItem and reports taps as the tapped
 * item. ChipGroup decides for each chip whether it is highlighted. Chip turns that flag into
 * colors and an optional trailing clear icon. No selection state is kept here, so the highlight
 * only moves when the caller passes a new selectedItem after onSelectedChanged fires.
 */
package no.fenrivex.android.candidateprofile.salary.common

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.google.accompanist.flowlayout.FlowRow
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.data.ChipItem
import theme.FinnTheme

@Composable
fun ChipGroup(
    modifier: Modifier = Modifier,
    chips: List<ChipItem>,
    selectedItem: String? = null,
    isCloseVisible: Boolean = false,
    isSelected: Boolean = false,
    suggestionColor: Color = FinnTheme.warpColors.components.pill.suggestionBackground,
    elevation: Dp = 1.dp,
    onSelectedChanged: (ChipItem) -> Unit = {}
) {
    // animateContentSize animates the group's height when chips are added or removed or wrap onto
    // another line.
    FlowRow(
        modifier = modifier.animateContentSize()
    ) {
        // When isSelected is true every chip is highlighted. Otherwise chips match selectedItem by
        // name, so chips with the same name highlight together, and a null selectedItem also
        // matches chips whose name is null.
        chips.forEach { chip ->
            Chip(
                name = chip.name ?: "",
                isSelected = isSelected || selectedItem == chip.name,
                onSelectionChanged = { onSelectedChanged(chip) },
                isCloseVisible = isCloseVisible,
                suggestionColor = suggestionColor,
                elevation = elevation
            )
        }
    }
}

@Composable
fun Chip(
    name: String,
    isSelected: Boolean = false,
    onSelectionChanged: (String) -> Unit = {},
    isCloseVisible: Boolean,
    suggestionColor: Color,
    elevation: Dp
) {
    // The primary background is paired with the inverted text color below so selected text stays
    // readable.
    val backgroundColor = if (isSelected) {
        FinnTheme.warpColors.background.primary
    } else {
        suggestionColor
    }

    Surface(
        modifier = Modifier
            .padding(FinnTheme.dimensions.paddingXSmall),
        shape = FinnTheme.shapes.roundedCornerLarge,
        color = backgroundColor,
        elevation = elevation,
    ) {
        // Making the whole Row toggleable means a tap on the text or on the clear icon fires the
        // same callback. onValueChange ignores the new value and sends the chip's name, so tapping
        // an already selected chip also fires it.
        Row(
            modifier = Modifier
                .toggleable(
                    value = isSelected,
                    onValueChange = { onSelectionChanged(name) }
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Weights 2f and .2f with fill = false let the text take up to about 2/2.2 of a narrow
            // row and ellipsize, while the icon keeps its own width.
            Text(
                text = name,
                modifier = Modifier
                    .padding(
                        start = FinnTheme.dimensions.paddingMediumSmall,
                        end = if (isCloseVisible) {
                            // A smaller end padding keeps the clear icon close to the text.
                            FinnTheme.dimensions.paddingMicro
                        } else {
                            FinnTheme.dimensions.paddingMediumSmall
                        },
                        top = FinnTheme.dimensions.paddingSmall,
                        bottom = FinnTheme.dimensions.paddingSmall
                    )
                    .weight(2f, fill = false),
                color = if (isSelected) {
                    FinnTheme.warpColors.text.invertedStatic
                } else {
                    FinnTheme.warpColors.text.default
                },
                overflow = TextOverflow.Ellipsis,
                style = FinnTheme.typography.captionStrong,
                softWrap = false,
                maxLines = 1,
            )

            // The icon has no click handler of its own, so it relies on the Row's toggle.
            if (isCloseVisible) {
                Image(
                    modifier = Modifier
                        .padding(
                            top = FinnTheme.dimensions.paddingSmall,
                            end = FinnTheme.dimensions.paddingSmall
                        )
                        .weight(.2f, fill = false),
                    painter = painterResource(id = R.drawable.ic_clear_secondary_16dp),
                    contentDescription = "",
                )
            }
        }
    }
}
