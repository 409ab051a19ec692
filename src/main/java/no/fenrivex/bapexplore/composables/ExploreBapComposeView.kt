/*
 * Builds the Compose pieces of an explore screen: a horizontally scrolling grid of clickable pills
 * made from filter items, a surface that looks like a search bar but only reports taps, a header
 * whose text depends on login state, and the pill itself. BapCategoriesGrid turns each FilterItem
 * into a Pill inside a PillGrid and sends the item's value back through its callback when tapped.
 * PillGrid works out an explicit height from theme dimensions and the font size, so the horizontal
 * grid always has a fixed height. All colours, spacing and text styles come from FinnTheme, except
 * the pill icon's tint, which is read from WarpTheme inside NMPTheme.
 */
package no.fenrivex.bapexplore.composables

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
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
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

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.dna.R
import no.fenrivex.icon.IconItem
import no.fenrivex.ui.components.compose.ImageWithNmpColorPlaceholder
import no.ralrizo.search.quest.filter.FilterItem

import theme.FinnTheme

/**
 * Lays the items out in two rows, showing each item's displayName and passing its value, not its
 * name, to onClickAction; pills never get an icon here.
 */
@Composable
fun BapCategoriesGrid(
    bapFilterItems: List<FilterItem>,
    onClickAction: (key: String) -> Unit,
) = PillGrid(
    numberOfCells = 2,
    content = {
        items(items = bapFilterItems) { item ->
            Pill(
                title = item.displayName,
                onClickAction = { onClickAction(item.value) },
            )
        }
    },
)

@Composable
fun PillGrid(
    numberOfCells: Int,
    content: LazyStaggeredGridScope.() -> Unit,
) {
    val paddingMedium = FinnTheme.dimensions.paddingMedium
    val paddingSmall = FinnTheme.dimensions.paddingSmall
    // Converts the sp font size to dp with the current density, so the grid height grows when the
    // user enlarges text.
    val textHeight = with(LocalDensity.current) { FinnTheme.typography.bodyStrong.fontSize.toDp() }
    // Height of a single pill: its text plus the vertical padding
    val pillHeight = textHeight + FinnTheme.dimensions.paddingSmall * numberOfCells
    val itemSpacing = FinnTheme.dimensions.paddingSmall
    // Spacing between the rows plus the grid's own top and bottom padding
    val extraHeight = remember { itemSpacing * numberOfCells + paddingMedium + paddingSmall }
    // Worked example with two cells, a 16dp text height, paddingSmall 8dp and paddingMedium 16dp:
    // pillHeight is 16 + 8*2 = 32, extraHeight is 8*2 + 16 + 8 = 40, so the height is 32*2 + 40 =
    // 104dp. The padding modifier comes after height, so its 24dp is taken out of those 104dp
    // rather than added to them.
    LazyHorizontalStaggeredGrid(
        rows = StaggeredGridCells.Fixed(numberOfCells),
        modifier = Modifier
            .height(pillHeight * numberOfCells + extraHeight)
            .fillMaxWidth()
            .padding(
                top = paddingMedium,
                bottom = paddingSmall,
            ),
        contentPadding = PaddingValues(
            horizontal = FinnTheme.dimensions.paddingMedium,
        ),
        verticalArrangement = Arrangement.spacedBy(itemSpacing),
        horizontalItemSpacing = FinnTheme.dimensions.paddingSmall,
        content = content,
    )
}

/**
 * Contains no text field: it shows the hint as plain text and forwards taps on the whole 48dp
 * surface. The caller's modifier is applied before the fixed height and click handling.
 */
@Composable
fun ClickableSearchBar(
    leadingIcon: IconItem?,
    hint: String,
    modifier: Modifier,
    onClickAction: () -> Unit,
) {
    Surface(
        modifier = modifier
            .height(48.dp)
            .clickable(onClick = { onClickAction() }),
        shape = RoundedCornerShape(4.dp),
        color = FinnTheme.warpColors.background.subtle,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // With no icon, the hint starts right after its own start padding.
            leadingIcon?.let {
                Image(
                    painter = painterResource(id = leadingIcon.icon),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(FinnTheme.warpColors.icon.subtle),
                    modifier = Modifier
                        .padding(start = FinnTheme.dimensions.paddingMediumSmall)
                        .size(FinnTheme.dimensions.paddingMedium),
                )
            }
            Text(
                text = hint,
                style = FinnTheme.typography.body,
                color = FinnTheme.warpColors.text.subtle,
                modifier = Modifier.padding(start = FinnTheme.dimensions.paddingMediumSmall),
            )
        }
    }
}

/**
 * Shows one of two string resources, chosen by login state.
 */
@Composable
fun RecommendationsHeader(isUserLoggedIn: Boolean) {
    Text(
        text = stringResource(
            id = if (isUserLoggedIn) {
                R.string.suggestions_to_you
            } else {
                R.string.suggestions_popular_ads
            },
        ),
        color = FinnTheme.warpColors.text.default,
        style = FinnTheme.typography.title3Strong,
        modifier = Modifier
            .padding(start = FinnTheme.dimensions.paddingMedium)
            .focusable()
            .semantics { heading() },
    )
}

/**
 * Both the grid and the optional icon are sized around this pill's padding. PillGrid reckons on
 * the vertical paddingSmall here when it computes pill height, so changing the padding means
 * changing that calculation too.
 */
@Composable
fun Pill(title: String, iconUrl: String? = null, onClickAction: () -> Unit) {
    // Clipping to CircleShape before clickable keeps the tap ripple inside the round pill outline.
    Surface(
        modifier = Modifier
            .clip(CircleShape)
            .wrapContentHeight()
            .clickable(onClick = onClickAction),
        shape = CircleShape,
        color = FinnTheme.warpColors.components.pill.suggestionBackground,
    ) {
        Row(
            modifier = Modifier.padding(horizontal = FinnTheme.dimensions.paddingMediumSmall, vertical = FinnTheme.dimensions.paddingSmall),
            horizontalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingSmall),
        ) {
            // With a null iconUrl the row holds only the text, so no empty slot is left before the
            // title.
            if (iconUrl != null) {
                // The icon is drawn inside NMPTheme and tinted with WarpTheme's default icon
                // colour. The surrounding pill takes its colours from FinnTheme.
                NMPTheme {
                    ImageWithNmpColorPlaceholder(
                        iconUrl,
                        Modifier
                            .align(Alignment.CenterVertically)
                            .size(22.dp),
                        false,
                        ContentScale.Fit,
                        ColorFilter.tint(WarpTheme.colors.icon.default),
                    )
                }
            }
            Text(
                text = title,
                color = FinnTheme.warpColors.text.default,
                style = FinnTheme.typography.bodyStrong,
            )
        }
    }
}
