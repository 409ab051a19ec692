/*
 * Draws one real-estate search result as a card, in a compact layout and a wide-screen layout,
 * plus a preview. Both layouts read only from a SearchResultComposeItem and pass onClick to
 * SearchResultCard. Each optional field (author, heading, location, info items, ribbon) is left
 * out when null. RealEstateSmall puts a thumbnail, author text and favorite button in a top row,
 * with a RealEstateCommon block below. RealEstateSmallLargeScreen puts a text column beside a
 * 198×150 dp image that carries the ribbon, and places the favorite button in a full-width box at
 * the top end.
 */
package com.oblera.nmp.realestate.search.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.oblera.nmp.foundation.search.compose.Attributes
import com.oblera.nmp.foundation.search.compose.Info
import com.oblera.nmp.foundation.search.compose.SearchResultCard
import com.oblera.nmp.foundation.search.compose.TitleStrong
import com.oblera.nmp.foundation.search.ui.cell.DottedListBuilder
import com.oblera.nmp.foundation.search.ui.compose.SearchResultComposeItem
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.status.Ribbon
import no.fenrivex.status.RibbonStyle
import no.fenrivex.status.StatusCornerRibbon
import no.fenrivex.ui.components.compose.ImageWithNmpColorPlaceholder
import no.ralrizo.search.SearchKey

import theme.FinnTheme

/**
 * The values parameter is nullable. Its default gives medium horizontal and small vertical
 * padding, while passing null removes padding altogether.
 */
@Composable
fun RealEstateSmall(resultEntry: SearchResultComposeItem, values: PaddingValues? = PaddingValues(FinnTheme.dimensions.paddingMedium, FinnTheme.dimensions.paddingSmall), elevation: Dp = FinnTheme.dimensions.elevationMedium, onClick: () -> Unit) {
    // A null values argument becomes PaddingValues(), which is zero on every side.
    SearchResultCard(onClick = onClick, contentPadding = values ?: PaddingValues(), elevation = elevation) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The weight lets this row take whatever width is left once the favorite button at
                // the end of the outer row has been measured. The button therefore never gets
                // pushed off the card.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            top = FinnTheme.dimensions.paddingMedium,
                            start = FinnTheme.dimensions.paddingMedium
                        )
                        .weight(1f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    NMPTheme {
                        ImageWithNmpColorPlaceholder(
                            url = resultEntry.mainImage?.url,
                            modifier = Modifier
                                .size(width = 105.dp, height = 70.dp)
                                .clip(RoundedCornerShape(WarpTheme.dimensions.borderRadius2)),
                            contentDescription = "Small image"
                        )
                    }
                    // The author text fills the width beside the fixed 105×70 dp thumbnail. Long
                    // names are cut to two lines with an ellipsis.
                    resultEntry.author?.let {
                        Text(
                            text = it,
                            style = FinnTheme.typography.detail,
                            color = FinnTheme.warpColors.text.subtle,
                            modifier = Modifier
                                .padding(horizontal = FinnTheme.dimensions.paddingMediumSmall)
                                .weight(1f),
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }
                // Because it sits outside the weighted row, the button keeps its own size and
                // always ends up at the end of the top row.
                RealEstateFavoriteButton(resultEntry = resultEntry)
            }
            // The Modifier is passed by position as RealEstateCommon's second argument. It pads
            // the shared block by the medium padding on all sides.
            RealEstateCommon(resultEntry = resultEntry, Modifier.padding(FinnTheme.dimensions.paddingMedium))
        }
        // The ribbon is emitted only when the entry has one. It is a direct child of the card,
        // outside the column.
        resultEntry.ribbon?.let {
            StatusCornerRibbon(ribbon = it)
        }
    }
}

/**
 * This call leaves SearchResultCard's padding and elevation at their defaults. The compact variant
 * sets both explicitly.
 */
@Composable
fun RealEstateSmallLargeScreen(resultEntry: SearchResultComposeItem, onClick: () -> Unit) {
    SearchResultCard(onClick = onClick) {
        Row(
            Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The weight gives the text column all the width left after the 198 dp image beside
            // it.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(FinnTheme.dimensions.paddingMedium),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Unlike the compact layout, the author here goes above the heading. It only gets
                // bottom padding, not a weight.
                resultEntry.author?.let {
                    Text(
                        text = it,
                        style = FinnTheme.typography.detail,
                        color = FinnTheme.warpColors.text.subtle,
                        modifier = Modifier
                            .padding(bottom = FinnTheme.dimensions.paddingSmall),
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis
                    )
                }
                // The heading is capped at one line, so cards with long headings keep the same
                // height.
                resultEntry.heading?.let {
                    TitleStrong(
                        title = it,
                        maxLines = 1
                    )
                }
                resultEntry.location?.let {
                    Location(location = it,
                        Modifier
                            .padding(
                                top = FinnTheme.dimensions.paddingXSmall
                            )
                    )
                }

                resultEntry.infoItems?.let {
                    Info(
                        infoItems = it,
                        horizontalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingMediumSmall)
                    )
                }

                // The builder takes both attribute strings, either of which may be null, and joins
                // them into one dotted list. build() can return null, which the check below
                // handles by rendering no Attributes at all.
                val attrs = DottedListBuilder()
                    .add(resultEntry.primaryAttributes)
                    .add(resultEntry.secondaryAttributes)
                    .build()

                if (attrs != null) {
                    Attributes(attributes = attrs)
                }
            }
            // imageModifier is applied to both the Box and the image. Both therefore share the
            // 198×150 dp size and the shape clipped to rounded end corners.
            val cornerRadius = 4.dp
            // Image sits at the end of the card, so only its end corners are rounded
            val imageModifier = Modifier
                .size(width = 198.dp, height = 150.dp)
                .clip(RoundedCornerShape(topEnd = cornerRadius, bottomEnd = cornerRadius))
            Box(
                modifier = imageModifier,
                contentAlignment = Alignment.TopStart
            ) {
                NMPTheme {
                    ImageWithNmpColorPlaceholder(
                        url = resultEntry.mainImage?.url,
                        modifier = imageModifier,
                        contentDescription = "Small image"
                    )
                }
                // The ribbon is placed inside the image box, aligned to TopStart, so it sits on
                // the image's top-start corner instead of the card's.
                resultEntry.ribbon?.let {
                    StatusCornerRibbon(ribbon = it)
                }
            }
        }

        // This box is the card's second child, after the row. Its full width with TopEnd alignment
        // pins the favorite button to the end edge.
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopEnd
        ) {
            // enabled is passed as true here, while the compact layout leaves it at the button's
            // default.
            RealEstateFavoriteButton(resultEntry, enabled = true)
        }
    }
}

/**
 * The preview feeds RealEstateSmall a sold listing with a WARNING ribbon and both attribute
 * strings. mainImage is null, so the image receives a null url.
 */
@Preview(showBackground = true, backgroundColor = 0xFFFFFF)
@Composable
fun RealEstateSmallPreview() {
    RealEstateSmall(
        SearchResultComposeItem(
            adId = 0,
            mainSearchKey = SearchKey.SEARCH_ID_REALESTATE_HOMES,
            heading = "Barbies Drømmehus",
            location = "Sunset Boulevard 101, 90210 Beverly Hills",
            mainImage = null,
            flags = listOf("sold"),
            styling = null,
            ribbon = Ribbon(text = "Solgt", style = RibbonStyle.WARNING),
            secondaryRibbon = null,
            author = "Supermegler AS",
            infoItems = listOf("100 m²", "2 080 000 kr"),
            primaryAttributes = "Totalpris: 2 133 170 kr",
            secondaryAttributes = "Tomannsbolig • Eier (Selveier) • 3 soverom",
            isPromoted = false,
        ),
        onClick = { })
}
