package no.fenrivex.android.candidateprofile.salary.common

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.compose.ui.tooling.preview.Preview
import no.fenrivex.android.candidateprofile.salary.result.FilterCategory
import no.fenrivex.android.candidateprofile.salary.result.FilterItem
import theme.FinnTheme

/**
 * A group of buttons with a pill shaped border. The first item is a separate, fully rounded pill. The
 * second item has rounded start edges, the last item has rounded end edges and the rest are rectangular
 * in shape. The [items] are laid out horizontally and are scrollable.
 * @param items The list of [FilterItem]s to display in the group
 * @param modifier The modifier to apply
 * @param cornerRadius The corner radius, in percent, of the rounded edges in the pill group
 * @param onItemSelection The callback when an item clicked on. The filter id of the
 * selected item is sent as a parameter
 */
@Composable
fun ButtonPillGroup(
    items: List<FilterItem>,
    modifier: Modifier = Modifier,
    cornerRadius: Int = 50,
    onItemSelection: (String) -> Unit
) {
    // The scroll state is remembered, so the scroll position survives recomposition when a
    // selection changes the items.
    Row(
        modifier = modifier.horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        items.forEachIndexed { index, filterItem ->
            // the first item is separated from the rest of the group
            val endPadding = if (index == 0) FinnTheme.dimensions.paddingMedium else 0.dp
            // The branches are tried in order, so index 0 and 1 win over lastIndex. A single item
            // therefore stays a fully rounded pill, and in a two-item list the second item keeps
            // the start-rounded shape.
            val shape =
                when (index) {
                    // the first item has rounded edges
                    0 ->
                        RoundedCornerShape(
                            topStartPercent = cornerRadius,
                            topEndPercent = cornerRadius,
                            bottomEndPercent = cornerRadius,
                            bottomStartPercent = cornerRadius,
                        )

                    // This opens the joined part of the group, which sits paddingMedium after the
                    // standalone first pill.
                    1 ->
                        RoundedCornerShape(
                            topStartPercent = cornerRadius,
                            topEndPercent = 0,
                            bottomEndPercent = 0,
                            bottomStartPercent = cornerRadius,
                        )

                    // this is the last item with rounded edges
                    items.lastIndex ->
                        RoundedCornerShape(
                            topStartPercent = 0,
                            topEndPercent = cornerRadius,
                            bottomEndPercent = cornerRadius,
                            bottomStartPercent = 0,
                        )

                    else -> RoundedCornerShape(0)
                }
            // Each item is pulled left by one dp per index, e.g. index 3 by -3dp, so it lands 1dp
            // over index 2. Offset does not change measured size, so the row keeps lastIndex dp of
            // empty space after the last item.
            val offsetXValue =
                (-1 * index).dp // neighbouring items overlap so the shared border is only shown once.
            val colors =
                if (filterItem.isSelected) {
                    // A selected item gets the primary background, and its text switches to
                    // invertedStatic below so it stays readable on it.
                    ButtonDefaults.outlinedButtonColors(
                        backgroundColor = FinnTheme.warpColors.background.primary
                    )
                } else {
                    ButtonDefaults.outlinedButtonColors(backgroundColor = Color.Transparent)
                }
            // With isEnabled false the button ignores clicks, so onItemSelection is only called
            // for enabled items.
            OutlinedButton(
                onClick = { onItemSelection(filterItem.filterId) },
                modifier =
                    Modifier
                        .wrapContentSize()
                        .padding(end = endPadding)
                        .offset(x = offsetXValue, y = 0.dp)
                        // the selected item is drawn on top so its border is fully visible
                        .zIndex(if (filterItem.isSelected) 1f else 0f),
                enabled = filterItem.isEnabled,
                shape = shape,
                border = BorderStroke(
                    FinnTheme.dimensions.strokeSmall,
                    FinnTheme.warpColors.border.default
                ),
                colors = colors
            ) {
                val textColor =
                    when {
                        // The disabled check comes first, so a selected but disabled item still
                        // shows the disabled text color.
                        !filterItem.isEnabled -> FinnTheme.warpColors.text.disabled
                        filterItem.isSelected -> FinnTheme.warpColors.text.invertedStatic
                        else -> FinnTheme.warpColors.text.default
                    }
                Text(
                    text = filterItem.value,
                    modifier = Modifier.padding(FinnTheme.dimensions.paddingXSmall),
                    color = textColor,
                    style = FinnTheme.typography.bodyStrong
                )
            }
        }
    }
}

/**
 * Preview of the [ButtonPillGroup] composable.
 */
@Composable
@Preview(showBackground = true)
fun ButtonPillGroupPreview() {
    // Two items are selected here to show that several items can be selected at once, each drawn
    // on top of its neighbours.
    val mockFilterItems =
        listOf(
            FilterItem(
                category = FilterCategory.SECTOR,
                filterId = "1",
                value = "Technology",
                isEnabled = true,
                isSelected = true
            ),
            FilterItem(
                category = FilterCategory.SECTOR,
                filterId = "2",
                value = "Finance",
                isEnabled = true,
                isSelected = false
            ),
            FilterItem(
                category = FilterCategory.INDUSTRY_EXPERIENCE_IN_YEARS,
                filterId = "3",
                value = "1-2 years",
                isEnabled = true,
                isSelected = false
            ),
            FilterItem(
                category = FilterCategory.INDUSTRY_EXPERIENCE_IN_YEARS,
                filterId = "4",
                value = "3-5 years",
                isEnabled = true,
                isSelected = true
            )
        )

    FinnTheme {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            ButtonPillGroup(
                items = mockFilterItems,
                onItemSelection = {}
            )
        }
    }
}
