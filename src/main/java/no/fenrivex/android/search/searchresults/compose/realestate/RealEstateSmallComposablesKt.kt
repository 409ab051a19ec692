/*
 * Draws compact real-estate search result cards in Jetpack Compose: one layout for regular
 * screens, one for large screens, and a preview filled with sample data. Both layouts wrap their
 * content in SearchResultCard, pass the click handler on to it, and read everything from a single
 * SearchResultComposeItem. Any nullable field that is null is simply left out. The regular layout
 * stacks a thumbnail and author row above RealEstateCommon. The large-screen layout puts the text
 * on the left and a bigger image with the ribbon on the right.
 */
package no.fenrivex.android.search.searchresults.compose.realestate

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

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.android.search.searchresults.compose.Attributes
import no.fenrivex.android.search.searchresults.compose.Info
import no.fenrivex.android.search.searchresults.compose.SearchResultCard
import no.fenrivex.android.search.searchresults.compose.TitleStrong
import no.fenrivex.searchui.cell.DottedListBuilder
import no.fenrivex.searchui.compose.SearchResultComposeItem
import no.fenrivex.status.FinnStatusCornerRibbon
import no.fenrivex.status.Ribbon
import no.fenrivex.status.RibbonStyle
import no.fenrivex.ui.components.compose.ImageWithNmpColorPlaceholder
import no.ralrizo.search.SearchKey
import theme.FinnTheme

/**
 * Regular-screen card. The padding and elevation defaults are read from FinnTheme dimensions when
 * the defaults are evaluated, so callers only pass them to override the theme values.
 */
@Composable
fun RealEstateSmall(
    resultEntry: SearchResultComposeItem,
    values: PaddingValues = PaddingValues(horizontal = FinnTheme.dimensions.paddingMedium, vertical = FinnTheme.dimensions.paddingSmall),
    elevation: Dp = FinnTheme.dimensions.elevationMedium,
    onClick: () -> Unit,
) {
    SearchResultCard(
        onClick = onClick,
        values = values,
        elevation = elevation
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The weight(1f) makes this inner row take whatever width the favorite button
                // beside it leaves. This keeps the button at the row's end even when the author
                // text is long.
                Row(
                    Modifier
                        .fillMaxWidth()
                        .padding(top = FinnTheme.dimensions.paddingMedium, start = FinnTheme.dimensions.paddingMedium)
                        .weight(1f)
                ) {
                    NMPTheme {
                        // The thumbnail has a fixed 105×70 dp size, so the row height does not
                        // depend on the image. A null mainImage passes a null url on to
                        // ImageWithNmpColorPlaceholder.
                        ImageWithNmpColorPlaceholder(
                            resultEntry.mainImage?.url,
                            Modifier
                                .size(width = 105.dp, height = 70.dp)
                                .clip(RoundedCornerShape(WarpTheme.dimensions.borderRadius2)),
                            contentDescription = "Small image",
                        )
                    }
                    // The author text takes the space left next to the thumbnail and is cut off
                    // with an ellipsis after two lines. When there is no author, the thumbnail
                    // stands alone.
                    resultEntry.author?.let { author ->
                        Text(
                            text = author,
                            style = FinnTheme.typography.detail,
                            color = FinnTheme.warpColors.text.subtle,
                            modifier = Modifier
                                .padding(horizontal = FinnTheme.dimensions.paddingMediumSmall)
                                .weight(1f),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2
                        )
                    }
                }
                RealEstateFavoriteButton(resultEntry = resultEntry)
            }
            // The remaining details of the entry are handed to RealEstateCommon, which gets medium
            // padding all round.
            RealEstateCommon(resultEntry, Modifier.padding(FinnTheme.dimensions.paddingMedium))
        }
        // The ribbon is emitted only when the entry has one, and it comes after the Column in the
        // card content.
        resultEntry.ribbon?.let { ribbon ->
            FinnStatusCornerRibbon(ribbon = ribbon)
        }
    }
}

/**
 * Large-screen card. It uses SearchResultCard's own padding and elevation instead of the theme
 * defaults that RealEstateSmall passes.
 */
@Composable
fun RealEstateSmallLargeScreen(
    resultEntry: SearchResultComposeItem,
    onClick: () -> Unit,
) {
    SearchResultCard(
        onClick = onClick
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The text column takes weight(1f), so it gets all the width left over after the fixed
            // 198 dp image.
            Column(
                Modifier
                    .weight(1f)
                    .padding(FinnTheme.dimensions.paddingMedium),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                resultEntry.author?.let { author ->
                    Text(
                        text = author,
                        style = FinnTheme.typography.detail,
                        color = FinnTheme.warpColors.text.subtle,
                        modifier = Modifier.padding(bottom = FinnTheme.dimensions.paddingSmall),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )
                }

                // Headings are kept to one line here, while the author may use two.
                resultEntry.heading?.let { heading ->
                    TitleStrong(title = heading, maxLines = 1)
                }

                resultEntry.location?.let { location ->
                    Location(
                        location = location,
                        modifier = Modifier.padding(top = FinnTheme.dimensions.paddingXSmall)
                    )
                }

                resultEntry.infoItems?.let { infoList ->
                    Info(infoItems = infoList, horizontal = Arrangement.spacedBy(FinnTheme.dimensions.paddingMediumSmall))
                }

                // run lets both attribute strings be read as members of the entry. Attributes is
                // shown only when build() returns a non-null result.
                resultEntry.run {
                    DottedListBuilder()
                        .add(primaryAttributes)
                        .add(secondaryAttributes)
                        .build()
                }?.let { attributes ->
                    Attributes(attributes = attributes)
                }
            }
            // The same modifier sizes and clips both the Box and the image inside it, so the image
            // fills the box exactly. Only the end corners are rounded, to 4 dp, because the image
            // sits at the card's end.
            val modifier = Modifier
                .size(width = 198.dp, height = 150.dp)
                .clip(RoundedCornerShape(topEnd = 4.dp, bottomEnd = 4.dp))
            Box(
                modifier = modifier,
                contentAlignment = Alignment.TopStart
            ) {
                NMPTheme {
                    ImageWithNmpColorPlaceholder(
                        resultEntry.mainImage?.url,
                        modifier,
                        contentDescription = "Small image",
                    )
                }
                // A Box draws later children on top, so the ribbon overlays the image at its
                // top-start corner.
                resultEntry.ribbon?.let { ribbon ->
                    FinnStatusCornerRibbon(ribbon = ribbon)
                }
            }
        }
        // This full-width Box is aligned TopEnd, which places the favorite button at the card's
        // top right, over the image. Unlike the regular layout, it passes withBackground = true.
        Box(
            Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopEnd
        ) {
            RealEstateFavoriteButton(resultEntry = resultEntry, withBackground = true)
        }
    }
}

/**
 * The preview shows a sold listing with a WARNING ribbon and no main image, so the placeholder is
 * drawn. The onClick handler is a no-op.
 */
@Preview(backgroundColor = 0xFFFFFF, showBackground = true)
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
            author = "Supermegler AS",
            infoItems = listOf("100 m²", "2 080 000 kr"),
            primaryAttributes = "Totalpris: 2 133 170 kr",
            secondaryAttributes = "Tomannsbolig • Eier (Selveier) • 3 soverom",
            ribbon = Ribbon("Solgt", RibbonStyle.WARNING),
            secondaryRibbon = null,
            isPromoted = false
        ),
        onClick = {
            // do nothing
        }
    )
}
