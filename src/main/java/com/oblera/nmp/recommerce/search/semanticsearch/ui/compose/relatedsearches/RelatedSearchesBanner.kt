/*
 * Shows a card banner that invites the user into semantic search. It offers two tappable entry
 * points, and each one first hands a label to the tracking callback and then opens semantic search
 * through the current Context. RelatedSearchesBanner applies NMPTheme and stacks, in one centered
 * column, a pill-shaped header, a title with a badge, a subtitle and a primary button.
 * BannerHeader draws the pill and lays a sparkle icon over its top-right corner, while
 * headerAccessory supplies the placeholder text inside the pill.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.relatedsearches

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import com.oblera.nmp.recommerce.search.R
import com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.TitleRowWithBadge
import com.oblera.nmp.recommerce.search.semanticsearch.ui.openSemanticSearch
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.dna.R as DnaR

@Composable
internal fun RelatedSearchesBanner(modifier: Modifier = Modifier, onClickTracking: (String) -> Unit = {}) {
    NMPTheme {
        // The Context is read during composition so that the click lambdas, which run later
        // outside composition, can call openSemanticSearch on it.
        val localContext = LocalContext.current
        Card(
            modifier = modifier.padding(WarpTheme.dimensions.space2),
            shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3),
            colors = CardDefaults.cardColors().copy(containerColor = WarpTheme.colors.background.infoSubtle),
        ) {
            Column(
                modifier = Modifier
                    .padding(WarpTheme.dimensions.space3, WarpTheme.dimensions.space4)
                    .align(Alignment.CenterHorizontally),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // A tap on the header reports "Search bar" and then opens search with showKeyboard
                // = true, so the pill acts like a search field. Tracking is always invoked before
                // navigation.
                BannerHeader(
                    Modifier.clickable {
                        onClickTracking("Search bar")
                        localContext.openSemanticSearch(showKeyboard = true)
                    },
                )
                TitleRowWithBadge(
                    modifier = Modifier.padding(top = WarpTheme.dimensions.space4),
                    style = WarpTextStyle.Title2,
                    title = stringResource(id = R.string.recommerce_semantic_search_banner_title),
                    badgeLabel = stringResource(id = R.string.recommerce_semantic_search_badge_beta),
                )
                // Unlike the other strings, the subtitle is read from the DnaR resources rather
                // than this module's R.
                WarpText(
                    text = stringResource(id = DnaR.string.branded_recommerce_semantic_search_banner_subtitle),
                    style = WarpTextStyle.Body,
                    modifier = Modifier.padding(top = WarpTheme.dimensions.space1),
                    textAlign = TextAlign.Center,
                )
                // The button reports "Button" and calls openSemanticSearch without showKeyboard,
                // so it gets whatever default that function declares.
                WarpButton(
                    text = stringResource(id = R.string.recommerce_semantic_search_banner_button),
                    onClick = {
                        onClickTracking("Button")
                        localContext.openSemanticSearch()
                    },
                    style = WarpButtonStyle.Primary,
                    modifier = Modifier.padding(top = WarpTheme.dimensions.space4),
                )
            }
        }
    }
}

@Composable
fun BannerHeader(modifier: Modifier = Modifier) {
    // The primary-to-secondary gradient is used only to stroke the pill's one-dp border.
    val brush = Brush.linearGradient(
        colors = listOf(WarpTheme.colors.background.primary, WarpTheme.colors.background.secondary),
    )
    // The outer box wraps its content width, so the TopEnd sparkle box lands on the pill's right
    // edge and not at the far side of the available width.
    Box(
        modifier = modifier.wrapContentWidth(),
    ) {
        // The space2 top padding shifts the pill down relative to the outer box, so the sparkle,
        // aligned to the box's top, overlaps the pill's top border. RoundedCornerShape(50) means
        // fifty percent corners, which gives the pill fully rounded ends.
        Box(
            modifier = Modifier
                .padding(top = WarpTheme.dimensions.space2)
                .border(
                    width = 1.dp,
                    brush = brush,
                    shape = RoundedCornerShape(50),
                ),
        ) {
            Row(
                modifier = Modifier.padding(WarpTheme.dimensions.space3, WarpTheme.dimensions.space2),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                WarpIcon(
                    icon = WarpIconResources.search,
                    tint = WarpTheme.colors.icon.default,
                    size = WarpTheme.dimensions.icon.small,
                )
                // Content inside ignores the system font scale
                CompositionLocalProvider(
                    LocalDensity provides Density(density = LocalDensity.current.density, fontScale = 1.0f),
                ) {
                    headerAccessory()
                }
            }
        }
        // This box is declared after the pill, so it draws on top of it. Its infoSubtle background
        // matches the card's container color and hides the part of the gradient border that lies
        // beneath the sparkle.
        Box(
            modifier = Modifier
                .background(color = WarpTheme.colors.background.infoSubtle)
                .align(Alignment.TopEnd),
        ) {
            // There is padding on the start, top and bottom but none on the end, so the icon stays
            // flush with the right edge of the outer box.
            Box(
                modifier = Modifier.padding(
                    start = WarpTheme.dimensions.space1,
                    top = WarpTheme.dimensions.space05,
                    bottom = WarpTheme.dimensions.space1,
                ),
            ) {
                WarpIcon(
                    modifier = Modifier.wrapContentWidth(),
                    icon = WarpIconResources.sparkles,
                    tint = WarpTheme.colors.icon.primary,
                )
            }
        }
    }
}

/**
 * The six previews pair font scales 1.0, 1.5 and 2.0 with light and dark modes. They show the
 * header placeholder staying at scale 1.0 while the title, subtitle and button text grow.
 */
@Preview(fontScale = 1.0f, showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(fontScale = 1.0f, showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(fontScale = 1.5f, showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(fontScale = 1.5f, showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(fontScale = 2.0f, showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(fontScale = 2.0f, showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun PreviewSemanticSearchBanner() {
    // The preview uses the default modifier and the no-op tracking callback, so taps only trigger
    // navigation.
    RelatedSearchesBanner()
}

// The search bar's placeholder text, shown beside the search icon of the banner header.
@Composable
private fun headerAccessory() {
    // With maxLines = 1 and a fixed font scale, the placeholder keeps the pill to a single line of
    // text at every system font size.
    WarpText(
        text = stringResource(id = R.string.recommerce_semantic_search_placeholder),
        style = WarpTextStyle.Body,
        color = WarpTheme.colors.text.subtle,
        modifier = Modifier.padding(start = WarpTheme.dimensions.space1),
        maxLines = 1,
    )
}
