/*
 * Shows a horizontally scrolling grid of rounded, clickable pills, one for each filter category.
 * RecommerceCategoriesGrid places one Pill per filter item inside a two-row PillGrid. Each pill's
 * click passes the item's value back to the caller. PillGrid gives the lazy grid a fixed height,
 * worked out from the theme's bold body font size and spacing, so the pills have a bounded space
 * to lay out in. Pill draws a circular clickable surface holding an optional icon and a bold text
 * label.
 */
package no.fenrivex.bapexplore.composables.categories

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.staggeredgrid.LazyHorizontalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridScope
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp

import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.ui.components.compose.ImageWithNmpColorPlaceholder
import no.ralrizo.search.quest.filter.FilterItem

@Composable
internal fun RecommerceCategoriesGrid(
    bapFilterItems: List<FilterItem>,
    onClickAction: (String) -> Unit
) {
    PillGrid(rows = 2) {
        // The label shows displayName, but the callback gets filterItem.value, so a click reports
        // the filter value rather than the visible text.
        items(bapFilterItems) { filterItem ->
            Pill(
                title = filterItem.displayName,
                onClickAction = { onClickAction(filterItem.value) }
            )
        }
    }
}

@Composable
internal fun PillGrid(rows: Int, content: LazyStaggeredGridScope.() -> Unit) {
    val space2 = WarpTheme.dimensions.space2
    val space1 = WarpTheme.dimensions.space1
    // The font size is in sp, so it is converted to dp with the current density before it can be
    // added to the dp spacing values below.
    val fontHeight = with(LocalDensity.current) { WarpTheme.typography.bodyStrong.fontSize.toDp() }
    // With rows = 2 this is fontHeight + 2 × space1, the same as the space1 padding Pill puts
    // above and below its text.
    val pillHeight = fontHeight + WarpTheme.dimensions.space1 * rows
    val itemSpacing = WarpTheme.dimensions.space1
    // Spacing between rows plus the grid's top and bottom padding
    val verticalSpacing = remember { itemSpacing * rows + space2 + space1 }

    // A horizontal lazy grid needs a bounded height. For rows = 2 the height is 2 × pillHeight + 2
    // × space1 + space2 + space1.
    LazyHorizontalStaggeredGrid(
        rows = StaggeredGridCells.Fixed(rows),
        modifier = Modifier
            .height(pillHeight * rows + verticalSpacing)
            .fillMaxWidth()
            .padding(top = space2, bottom = space1),
        contentPadding = PaddingValues(horizontal = WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.spacedBy(itemSpacing),
        horizontalItemSpacing = WarpTheme.dimensions.space1,
        content = content
    )
}

@Composable
internal fun Pill(
    title: String,
    iconUrl: String? = null,
    onClickAction: () -> Unit
) {
    // The clip comes before clickable, so the touch ripple stays inside the circular shape.
    Surface(
        modifier = Modifier
            .clip(shape = CircleShape)
            .wrapContentHeight().clickable(onClick = onClickAction),
        shape = CircleShape,
        color = WarpTheme.colors.components.pill.suggestionBackground,
    ) {
        Row(
            modifier = Modifier.padding(
                horizontal = WarpTheme.dimensions.space15,
                vertical = WarpTheme.dimensions.space1
            ),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1)
        ) {
            // The icon is drawn only when a URL is given. It is centred vertically at 22dp, while
            // the text follows the Row's top alignment.
            iconUrl?.let {
                ImageWithNmpColorPlaceholder(
                    iconUrl,
                    Modifier
                        .align(Alignment.CenterVertically)
                        .size(22.dp),
                    false,
                    ContentScale.Fit,
                    ColorFilter.tint(WarpTheme.colors.icon.default)
                )
            }
            // BodyStrong matches the bodyStrong font size that PillGrid uses to work out the pill
            // height.
            WarpText(
                text = title,
                style = WarpTextStyle.BodyStrong
            )
        }
    }
}
