/*
 * Builds Compose pieces for an explore screen: a clickable bar that looks like a search field but
 * takes no input, a recommendations heading, and pill buttons laid out in a horizontal staggered
 * grid. BapCategoriesGrid passes a list of filter items to PillGrid, which turns each item into a
 * Pill. A tap sends back only the item's value string through the caller's callback. Sizes and
 * colours come from FinnTheme, so the grid's fixed height follows the theme's paddings and text
 * size.
 */
package no.fenrivex.bapexplore

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import no.fenrivex.dna.R
import no.fenrivex.icon.IconItem
import no.fenrivex.ui.components.compose.ImageWithFinnColorPlaceholder
import no.ralrizo.search.quest.filter.FilterItem
import theme.FinnTheme

/**
 * Horizontal staggered grid of pills with the given number of rows.
 */
@Composable
fun PillGrid(
    rows: Int,
    content: LazyStaggeredGridScope.() -> Unit,
) {
    val paddingMedium = FinnTheme.dimensions.paddingMedium
    val paddingSmall = FinnTheme.dimensions.paddingSmall
    // The font size is converted to dp with the current density and stands in for one line of
    // text, so a larger user font scale gives a taller grid.
    val lineHeight = with(LocalDensity.current) { FinnTheme.typography.bodyStrong.fontSize.toDp() }

    // The grid height is an estimate built from the text size and the paddings
    val gridRowHight = lineHeight + (paddingSmall * rows.toFloat())
    val gridPadding = remember {
        paddingMedium + (paddingSmall * rows.toFloat()) + paddingSmall
    }
    // Worked example with rows = 2, if lineHeight were 16dp, paddingSmall 8dp and paddingMedium
    // 16dp: row height 16 + 16 = 32, padding 16 + 16 + 8 = 40, total 40 + 2 × 32 = 104dp. The top
    // and bottom padding set on the grid below fall inside this fixed height rather than adding to
    // it.
    val gridHeight = gridPadding + (gridRowHight * rows.toFloat())

    // Rows are fixed and items flow left to right, each keeping its own width. The explicit height
    // keeps the grid from taking whatever height its parent offers.
    LazyHorizontalStaggeredGrid(
        rows = StaggeredGridCells.Fixed(rows),
        modifier = Modifier
            .height(gridHeight)
            .fillMaxWidth()
            .padding(top = paddingMedium, bottom = paddingSmall),
        contentPadding = PaddingValues(horizontal = paddingMedium),
        verticalArrangement = Arrangement.spacedBy(paddingSmall),
        content = content,
    )
}

/**
 * The whole surface is one click target with a fixed 48dp height. It only shows the hint text and
 * calls onClickAction when tapped.
 */
@Composable
fun ClickableSearchBar(leadingIcon: IconItem?, hint: String, modifier: Modifier, onClickAction: () -> Unit) {
    val cornerRadius = 4

    Surface(
        modifier = modifier
            .height(48.dp)
            .clickable {
                onClickAction.invoke()
            },
        shape = RoundedCornerShape(cornerRadius.dp),
        color = FinnTheme.colors.bgSearchFieldOnPrimary,
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon is optional and has a null content description, which marks it as
            // decorative so screen readers read only the hint.
            leadingIcon?.let {
                Image(
                    painterResource(leadingIcon.icon),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = FinnTheme.dimensions.paddingMediumSmall)
                        .size(FinnTheme.dimensions.paddingMedium),
                    colorFilter = ColorFilter.tint(FinnTheme.colors.iconSecondary)
                )
            }
            Text(
                hint,
                style = FinnTheme.typography.body,
                color = FinnTheme.colors.textSecondary,
                modifier = Modifier
                    .padding(start = FinnTheme.dimensions.paddingMediumSmall)
            )
        }
    }
}

@Composable
fun BapCategoriesGrid(
    bapFilterItems: List<FilterItem>,
    onClickAction: (String) -> Unit,
) {
    // Uses two fixed rows, and each filter item becomes a Pill with no icon. A tap reports
    // item.value, not the display name. An empty list gives an empty grid that still keeps its
    // computed height.
    PillGrid(2) {
        items(bapFilterItems) { item ->
            Pill(item.displayName) { onClickAction.invoke(item.value) }
        }
    }
}

@Composable
fun RecommendationsHeader(isPersonal: Boolean) {
    // Picks the personal title or the popular-ads title from the flag.
    val headerText = stringResource(
        id = if (isPersonal) {
            R.string.suggestions_to_you
        } else {
            R.string.suggestions_popular_ads
        }
    )
    // Making the text focusable and giving it heading semantics lets accessibility services move
    // to it and announce it as a section heading.
    Text(
        headerText,
        color = FinnTheme.colors.textPrimary,
        modifier = Modifier
            .padding(start = FinnTheme.dimensions.paddingMedium)
            .focusable(true)
            .semantics { heading() },
        style = FinnTheme.typography.title3Strong
    )
}

@Composable
fun Pill(
    title: String,
    iconUrl: String? = null,
    onClickAction: () -> Unit
) {
    // Clipping to the circle before applying clickable keeps the press ripple inside the pill
    // shape.
    Surface(
        modifier = Modifier
            .clip(CircleShape)
            .wrapContentHeight()
            .clickable(onClick = onClickAction),
        shape = CircleShape,
        color = FinnTheme.colors.btnFlatPill,
    ) {
        Row(
            modifier = Modifier.padding(
                horizontal = FinnTheme.dimensions.paddingMediumSmall,
                vertical = FinnTheme.dimensions.paddingSmall
            ),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingSmall)
        ) {
            // When iconUrl is given, the image is loaded from it, tinted to the primary icon
            // colour and centred vertically, even though the row aligns to Top. When iconUrl is
            // null, only the text is shown.
            iconUrl?.let {
                ImageWithFinnColorPlaceholder(
                    iconUrl,
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .size(22.dp),
                    isAbsoluteImageHeight = false,
                    contentScale = ContentScale.Fit,
                    colorFilter = ColorFilter.tint(FinnTheme.colors.iconPrimary)
                )
            }
            Text(
                title,
                color = FinnTheme.colors.textPrimary,
                style = FinnTheme.typography.bodyStrong
            )
        }
    }
}
