/*
 * Renders one search result as a grid cell: an image area stacked above a text area, with the
 * whole cell clickable and reporting the ad id. GridResultItem builds the Column;
 * AdImageContentGrid lays the badge, favorite button and price pill over the image, and
 * AdDescriptionContentGrid emits the text rows straight into that Column. getAspectRatio supplies
 * the image's ratio from its width and height, and PriceLabelOverlay draws the first info item as
 * a rounded label. The preview feeds a sample entry with no image, so it shows the square
 * fallback.
 */
package com.oblera.nmp.recommerce.search.compose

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

import com.oblera.nmp.foundation.search.compose.DetailText
import com.oblera.nmp.foundation.search.compose.FavoriteButtonWithViewModel
import com.oblera.nmp.foundation.search.compose.SearchResultBadgeForImages
import com.oblera.nmp.foundation.search.compose.SearchResultTitles
import com.oblera.nmp.foundation.search.compose.TimeAndLocation
import com.oblera.nmp.foundation.search.ui.compose.SearchResultComposeItem
import com.oblera.nmp.foundation.search.ui.compose.Timestamp
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.androidutils.ui.AspectRatioUtil
import no.fenrivex.androidutils.ui.ComposeSingleClickListenerWithValue
import no.fenrivex.status.Ribbon
import no.fenrivex.status.RibbonStyle
import no.fenrivex.status.StatusRibbon
import no.fenrivex.ui.components.compose.ImageWithNmpColorPlaceholder
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.resultitem.util.Image

import theme.FinnTheme

/**
 * Grid search result item using Compose.
 *
 * @param[resultEntry] The item to display
 * @param[modifier] Modifier applied to the item
 * @param[onClick] listener for when item is clicked. Item id is returned
 */
@Deprecated(message = "Scrolling issues with current compose grid layout")
@Composable
fun GridResultItem(
    resultEntry: SearchResultComposeItem,
    modifier: Modifier = Modifier,
    onClick: ((Long) -> Unit)? = null
) {
    // Keying remember on onClick rebuilds the listener only when a different callback arrives.
    // When onClick is null, a click still reaches the listener but invokes nothing.
    val singleClickListener = remember(onClick) { ComposeSingleClickListenerWithValue<Long> { onClick?.invoke(it) } }
    Column(
        modifier =
            modifier.clickable { singleClickListener.onClick(resultEntry.adId) },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The image sits above the description because Column places its children from top to
        // bottom.
        AdImageContentGrid(resultEntry)
        AdDescriptionContentGrid(resultEntry)
    }
}

/** Display the image of a result item */
@Composable
fun AdImageContentGrid(resultEntry: SearchResultComposeItem) {
    // Box draws its children in order, so the badge, favorite button and price label are drawn on
    // top of the image.
    Box(contentAlignment = Alignment.TopStart) {
        NMPTheme {
            val url = resultEntry.mainImage?.url
            // When width and height are both known, the ratio fixes the height from the full
            // width: a ratio of 1.5 at 300dp wide gives 200dp tall. Without them, 1f makes the
            // image square.
            ImageWithNmpColorPlaceholder(
                url = url,
                modifier =
                    Modifier.fillMaxWidth()
                        .aspectRatio(
                            ratio = getAspectRatio(resultEntry.mainImage) ?: 1f,
                            matchHeightConstraintsFirst = false
                        )
                        .padding(bottom = WarpTheme.dimensions.space025)
                        .clip(RoundedCornerShape(WarpTheme.dimensions.borderRadius3))
            )
        }
        // The badge is pinned to the image's top-left corner.
        SearchResultBadgeForImages(modifier = Modifier.align(Alignment.TopStart), resultEntry)
        // This inner Box fills the width, so TopEnd alignment puts the favorite button at the
        // right edge, inset by paddingXSmall.
        Box(
            modifier = Modifier.fillMaxWidth().padding(end = FinnTheme.dimensions.paddingXSmall),
            contentAlignment = Alignment.TopEnd
        ) {
            FavoriteButtonWithViewModel(
                adId = resultEntry.adId,
                mainSearchKey = resultEntry.mainSearchKey
            )
        }
        // Only the first info item is shown. A null or empty list leaves the image without a price
        // label.
        resultEntry.infoItems?.firstOrNull()?.let {
            PriceLabelOverlay(text = it, modifier = Modifier.align(Alignment.BottomStart))
        }
    }
}

/**
 * Returns null when the image is null or either dimension is missing, and the caller then falls
 * back to 1f.
 */
fun getAspectRatio(image: Image?): Float? {
    val width = image?.width
    val height = image?.height
    return if (width != null && height != null) {
        AspectRatioUtil.getClosestAspectRatio(width, height)
    } else null
}

/**
 * Has no layout of its own, so its children land in the caller's Column in the order written here.
 */
@Composable
fun AdDescriptionContentGrid(resultEntry: SearchResultComposeItem) {
    // A ribbon appears only when the entry has one.
    resultEntry.ribbon?.let { StatusRibbon(ribbon = it) }
    TimeAndLocation(resultEntry = resultEntry)
    SearchResultTitles(resultEntry)
    // Author text is hidden for private entries and skipped when author is null.
    if (!resultEntry.isPrivate) {
        resultEntry.author?.let { DetailText(text = it) }
    }
}

@Composable
fun PriceLabelOverlay(text: String, modifier: Modifier) {
    // The outer padding keeps the pill off the image's left and bottom edges. A 100.dp corner
    // radius exceeds half the label's height, and because RoundedCornerShape clamps the radius,
    // both ends come out fully round.
    Surface(
        modifier =
            modifier.padding(
                start = FinnTheme.dimensions.paddingSmall,
                bottom = FinnTheme.dimensions.paddingSmall
            ),
        shape = RoundedCornerShape(100.dp),
        color = colorResource(no.fenrivex.dna.R.color.image_overlay_dark)
    ) {
        Row(
            modifier =
                Modifier.padding(
                    horizontal = FinnTheme.dimensions.paddingSmall,
                    vertical = FinnTheme.dimensions.paddingMicro
                ),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Long text stays on one line and ends in an ellipsis instead of making the pill
            // taller.
            Text(
                text = text,
                modifier = Modifier.align(Alignment.CenterVertically),
                color = FinnTheme.warpColors.text.invertedStatic,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = FinnTheme.typography.bodyStrong
            )
        }
    }
}

/**
 * With mainImage null the preview shows the square fallback, and the single info item and the
 * ribbon show the overlay and status rows.
 */
@Preview(backgroundColor = 0xffffff, showBackground = true)
@Composable
fun GridResultItemPreview() {
    // No onClick is passed, so tapping the preview does nothing.
    GridResultItem(
        resultEntry =
            SearchResultComposeItem(
                adId = 0,
                heading = "Cute Cat",
                mainSearchKey = SearchKey.SEARCH_ID_BAP_ALL,
                location = "Oslo",
                timestamp = Timestamp.TimestampLong(timestamp = System.currentTimeMillis()),
                mainImage = null,
                flags = listOf("sold", "shipping_exists"),
                styling = null,
                author = null,
                infoItems = listOf("1 337 kr"),
                primaryAttributes = null,
                secondaryAttributes = null,
                ribbon = Ribbon("Solgt", RibbonStyle.WARNING),
                secondaryRibbon = null,
                isPromoted = false,
            )
    )
}
