/*
 * Builds the header composables for a marketplace explore screen. SearchBarHeader stacks a toolbar
 * with back and filter actions above a tappable search field. RecommendationsHeader shows a title
 * that depends on whether the suggestions are personalized. SearchBarHeader holds no state and
 * passes its three callbacks to the toolbar icons and to ClickableSearchBar, so each tap just
 * calls the matching lambda. ClickableSearchBar only draws a hint and cannot be typed into, so any
 * search input must happen wherever onClickAction leads.
 */
package no.fenrivex.bapexplore.composables.header

import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.bapexplore.R
import no.fenrivex.icon.IconItem
import no.fenrivex.ui.components.compose.toolbar.ComposeToolbar

import theme.FinnTheme

@Composable
fun SearchBarHeader(
    goBack: () -> Unit,
    openFilterBottomSheet: () -> Unit,
    openSearchBap: () -> Unit,
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Only the toolbar is wrapped in FinnTheme; the search bar below reads WarpTheme values
        // directly, outside that theme scope.
        FinnTheme {
            ComposeToolbar(
                title = stringResource(R.string.market_bap),
                elevation = 0.dp,
                leadingIcon = IconItem.GoBack(onClick = { goBack() }),
                trailingIcon = IconItem.Filter(onClick = { openFilterBottomSheet() }),
            )
        }
        // The caller's padding (space2 on the sides, space1 above and below) is applied before the
        // Surface adds its own height and click modifiers, so the padding lies outside the
        // tappable area.
        ClickableSearchBar(
            leadingIcon = IconItem.Search(),
            hint = stringResource(R.string.search_bap),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = WarpTheme.dimensions.space2)
                .padding(
                    top = WarpTheme.dimensions.space1,
                    bottom = WarpTheme.dimensions.space1,
                ),
            onClickAction = { openSearchBap() },
        )
    }
}

@Composable
fun ClickableSearchBar(
    leadingIcon: IconItem?,
    hint: String,
    modifier: Modifier,
    onClickAction: () -> Unit,
) {
    val shape = RoundedCornerShape(4.dp)
    Surface(
        shape = shape,
        color = WarpTheme.colors.background.subtle,
        modifier = modifier
            .height(48.dp)
            .clickable {
                onClickAction.invoke()
            },
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // When leadingIcon is null, the row holds only the hint text, which then starts
            // space15 from the surface's left edge.
            leadingIcon?.let {
                // With a null contentDescription, screen readers skip the icon and announce only
                // the hint text.
                androidx.compose.foundation.Image(
                    painter = painterResource(it.icon),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = WarpTheme.dimensions.space15)
                        .size(WarpTheme.dimensions.space2),
                    colorFilter = ColorFilter.tint(WarpTheme.colors.icon.subtle),
                )
            }

            WarpText(
                text = hint,
                modifier = Modifier.padding(start = WarpTheme.dimensions.space15),
                color = WarpTheme.colors.text.subtle,
            )
        }
    }
}

@Composable
internal fun RecommendationsHeader(
    modifier: Modifier = Modifier,
    personalized: Boolean = false,
) {
    // When personalized is true, the title uses suggestions_to_you; when it is false, the default,
    // the title uses suggestions_popular_ads.
    val title = stringResource(
        when {
            personalized -> no.fenrivex.dna.R.string.suggestions_to_you
            else -> no.fenrivex.dna.R.string.suggestions_popular_ads
        }
    )
    // The focusable and heading semantics let accessibility services stop on this title and
    // navigate to it as a heading.
    WarpText(
        text = title,
        style = WarpTextStyle.Title3,
        modifier = modifier
            .focusable(true)
            .semantics { heading() },
    )
}
