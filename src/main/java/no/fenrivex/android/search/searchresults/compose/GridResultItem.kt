/*
 * Renders one search result as a grid cell: a clickable column with an image block above a
 * description block, both built from a single SearchResultComposeItem. AdImageContentGrid stacks
 * the ad image, a badge, a favorite button and an optional price pill in one Box.
 * AdDescriptionContentGrid emits its texts straight into the caller's Column. Clicks report the
 * item's adId to the optional onClick callback through a single-click wrapper, and a preview shows
 * the cell with sample data.
 */
package no.fenrivex.android.search.searchresults.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.androidutils.ui.AspectRatioUtil
import no.fenrivex.androidutils.ui.ComposeSingleClickListenerWithValue
import no.fenrivex.searchui.compose.SearchResultComposeItem
import no.fenrivex.searchui.compose.Timestamp
import no.fenrivex.status.FinnStatusRibbon
import no.fenrivex.status.Ribbon
import no.fenrivex.status.RibbonStyle
import no.fenrivex.ui.components.compose.ImageWithNmpColorPlaceholder
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.resultitem.util.Image

import theme.FinnTheme

@Composable
fun GridResultItem(
    resultEntry: SearchResultComposeItem,
    modifier: Modifier = Modifier,
    onClick: ((Long) -> Unit)? = null,
) {
    // Keyed on onClick so the wrapper is rebuilt only when the callback changes. When onClick is
    // null the wrapper is null, and the clickable modifier below still exists but does nothing.
    val singleClickListener = remember(onClick) { onClick?.let { ComposeSingleClickListenerWithValue(it) } }

    Column(
        modifier = modifier
            .clickable { singleClickListener?.onClick(resultEntry.adId) },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The image block comes before the description, so the column shows the image at the top.
        AdImageContentGrid(resultEntry)
        AdDescriptionContentGrid(resultEntry)
    }
}

@Composable
fun AdImageContentGrid(resultEntry: SearchResultComposeItem) {
    // Box draws its children in order, so the badge, favorite button and price pill that follow
    // are painted over the image.
    Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
        // Null when the image or either of its dimensions is missing. The image then falls back to
        // a square with ratio 1f.
        val aspectRatio = getAspectRatio(resultEntry.mainImage)

        NMPTheme {
            ImageWithNmpColorPlaceholder(
                url = resultEntry.mainImage?.url,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(aspectRatio ?: 1f)
                    .padding(bottom = WarpTheme.dimensions.space025)
                    .clip(RoundedCornerShape(WarpTheme.dimensions.borderRadius3)),
            )
        }

        SearchResultBadgeForImages(
            modifier = Modifier.align(Alignment.TopStart),
            resultEntry = resultEntry,
        )

        // A full-width inner Box aligned TopEnd places the favorite button at the image's top
        // right corner, inset by the end padding.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(end = FinnTheme.dimensions.paddingXSmall),
            contentAlignment = Alignment.TopEnd,
        ) {
            FavoriteButtonWithViewModel(resultEntry.adId, resultEntry.mainSearchKey)
        }

        // Only the first info item is shown, as the price. A null or empty list gives null, and no
        // pill is drawn.
        val priceLabel = resultEntry.infoItems?.firstOrNull()

        if (priceLabel != null) {
            PriceLabelOverlay(text = priceLabel, modifier = Modifier.align(Alignment.BottomStart))
        }
    }
}

/**
 * Returns null unless both width and height are known. Otherwise it passes them to
 * AspectRatioUtil.getClosestAspectRatio and returns that result.
 */
private fun getAspectRatio(image: Image?): Float? {
    val width = image?.width
    val height = image?.height
    return if (width == null || height == null) {
        null
    } else {
        AspectRatioUtil.getClosestAspectRatio(width, height)
    }
}

@Composable
fun AdDescriptionContentGrid(resultEntry: SearchResultComposeItem) {
    resultEntry.ribbon?.let { ribbon -> FinnStatusRibbon(ribbon) }
    TimeAndLocation(resultEntry)
    SearchResultTitles(resultEntry)

    // Author details are shown only for items that are not private, and only when author is
    // non-null.
    if (!resultEntry.isPrivate) {
        resultEntry.author?.let { authorInfo -> DetailText(authorInfo) }
    }
}

@Composable
fun PriceLabelOverlay(text: String, modifier: Modifier) {
    // A 100.dp corner radius is larger than half the pill's height, so the ends are fully rounded.
    // The outer padding keeps the pill off the image's bottom-left edge.
    Surface(
        modifier = modifier.padding(
            start = FinnTheme.dimensions.paddingSmall,
            bottom = FinnTheme.dimensions.paddingSmall,
        ),
        shape = RoundedCornerShape(100.dp),
        color = colorResource(id = no.fenrivex.dna.R.color.image_overlay_dark),
    ) {
        Row(
            modifier = Modifier.padding(
                horizontal = FinnTheme.dimensions.paddingSmall,
                vertical = FinnTheme.dimensions.paddingMicro,
            ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center,
        ) {
            // Limited to one line with an ellipsis, so a long price cannot grow the pill over the
            // image.
            Text(
                text = text,
                modifier = Modifier.align(Alignment.CenterVertically),
                color = FinnTheme.warpColors.text.invertedStatic,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = FinnTheme.typography.bodyStrong,
            )
        }
    }
}



@Composable
@Preview(showBackground = true, backgroundColor = 0x00FFFFFF)
fun GridResultItemPreview() {
    // mainImage is null in this sample, so the image renders square. The ribbon and the price "1
    // 337 kr" show the overlay and status paths.
    GridResultItem(
        SearchResultComposeItem(
            adId = 0L,
            mainSearchKey = SearchKey.SEARCH_ID_BAP_ALL,
            heading = "Cute Cat",
            location = "Oslo",
            author = null,
            timestamp = Timestamp.TimestampLong(System.currentTimeMillis()),
            flags = listOf("sold", "shipping_exists"),
            styling = null,
            mainImage = null,
            imageUrls = null,
            infoItems = listOf("1 337 kr"),
            primaryAttributes = null,
            secondaryAttributes = null,
            ribbon = Ribbon("Solgt", RibbonStyle.WARNING),
            secondaryRibbon = null,
            isPromoted = false,
        ),
    )
}
