/*
 * Compose list rows for search results. ListResultItem lays an image beside the text content,
 * while ListResultAggregatedItem shows the text content alone. Both share SearchResultContent and
 * fill its badge slot differently. A row is clickable only when a click function is given; that
 * function is wrapped in a remembered ComposeSingleClickListenerWithValue and receives the ad id.
 * SearchResultContent puts the badge, time, location and titles in a weighted column beside the
 * favourite button. Below them it shows the info items, the author for non-private ads, and the
 * two attribute lines.
 */
package com.oblera.nmp.foundation.search.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.google.accompanist.flowlayout.FlowRow
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.androidutils.ui.ComposeSingleClickListenerWithValue
import no.fenrivex.composemodifier.thenIfNonNull
import no.fenrivex.status.FinnStatusRibbon
import no.fenrivex.ui.components.compose.ImageWithNmpColorPlaceholder
import no.ralrizo.search.Vertical
import theme.FinnTheme
import com.oblera.nmp.foundation.search.ui.compose.SearchResultComposeItem
import com.oblera.nmp.job.search.composables.JobResultImage

@Composable
fun ListResultItem(item: SearchResultComposeItem, function: ((Long) -> Unit)? = null) {
    val resultEntry = item
    val onClick = function

    // Rebuilt only when onClick changes; it is null when no function is given, and that null is
    // what thenIfNonNull below receives.
    val singleClickListener = remember(onClick) {
        onClick?.let { ComposeSingleClickListenerWithValue(it) }
    }
    Row(
        modifier = Modifier
            .thenIfNonNull(singleClickListener) {
                Modifier.clickable {
                    // A tap hands the ad id to the listener.
                    singleClickListener?.onClick(resultEntry.adId)
                }
            }
            .padding(FinnTheme.dimensions.paddingMedium),
        horizontalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingMedium),
        verticalAlignment = Alignment.Top,
    ) {

        // Job results use their own image composable; every other vertical, including a null
        // mainSearchKey, gets the fixed-size ad image.
        if (resultEntry.mainSearchKey?.vertical == Vertical.JOB) {
            JobResultImage(resultEntry)
        } else {
            AdImageContentList(resultEntry)
        }

        // weight(1f) gives the text all the width the image leaves, and the status ribbons fill
        // the badge slot.
        SearchResultContent(
            modifier = Modifier.weight(1f),
            item = resultEntry,
            badge = { StatusRibbons(resultEntry) }
        )
    }
}

@Composable
fun AdImageContentList(resultEntry: SearchResultComposeItem) {
    Box(
        contentAlignment = Alignment.TopStart,
    ) {
        NMPTheme {
            // Fixed 130 by 97 dp thumbnail, so every row's image has the same size whatever the
            // picture's own ratio.
            ImageWithNmpColorPlaceholder(
                resultEntry.mainImage?.url,
                Modifier
                    .size(width = 130.dp, height = 97.dp)
                    .clip(RoundedCornerShape(WarpTheme.dimensions.borderRadius3))
            )
        }
        // Drawn after the image, so the badge lies over its top-left corner.
        FoundationSearchResultBadge(
            modifier = Modifier.align(Alignment.TopStart),
            resultEntry = resultEntry
        )
    }
}

/**
 * Text-only row with the same content as ListResultItem but no image, and
 * FoundationSearchResultBadge fills the badge slot instead of the ribbons.
 */
@Composable
fun ListResultAggregatedItem(item: SearchResultComposeItem, function: ((Long) -> Unit)? = null) {
    val resultEntry = item
    val onClick = function

    val singleClickListener = remember(onClick) {
        onClick?.let { ComposeSingleClickListenerWithValue(it) }
    }
    Box(
        modifier = Modifier
            .thenIfNonNull(singleClickListener) {
                Modifier.clickable {
                    singleClickListener?.onClick(resultEntry.adId)
                }
            }
            .padding(FinnTheme.dimensions.paddingMedium),
        contentAlignment = Alignment.TopStart

    ) {
        SearchResultContent(modifier = Modifier, item = resultEntry) {
            FoundationSearchResultBadge(resultEntry = resultEntry)
        }
    }
}

/**
 * Shared body of both list rows; badge is drawn at the top of the text column, so each caller
 * decides what precedes time and location.
 */
@Composable
private fun SearchResultContent(
    modifier: Modifier,
    item: SearchResultComposeItem,
    badge: @Composable () -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // weight(1f) leaves the favourite button only its own width at the row's end.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                badge()
                TimeAndLocation(item)
                SearchResultTitles(item)
            }

            Box(
                modifier = Modifier.padding(FinnTheme.dimensions.paddingXSmall),
                contentAlignment = Alignment.TopStart
            ) {
                // Passes false as the third argument, where the grid cell keeps the default.
                FavoriteButtonWithViewModel(item.adId, item.mainSearchKey, false)
            }
        }
        // Info items, author and attributes sit below the top row and span the full width,
        // including the space under the favourite button.
        InfoItemsList(item)

        // The author is skipped for private ads even when present.
        if (!item.isPrivate) {
            item.author?.let { DetailText(it) }
        }

        // Attribute lines pass Int.MAX_VALUE as DetailText's second argument, while the author
        // line uses its default.
        item.primaryAttributes?.let { DetailText(it, Int.MAX_VALUE) }
        item.secondaryAttributes?.let { DetailText(it, Int.MAX_VALUE) }
    }
}

/**
 * Draws the primary ribbon, then the secondary one; the top padding between them is added only
 * when both exist.
 */
@Composable
fun StatusRibbons(
    resultEntry: SearchResultComposeItem,
) {
    resultEntry.ribbon?.let { ribbon ->
        FinnStatusRibbon(
            ribbon = ribbon,
        )
    }

    resultEntry.secondaryRibbon?.let { ribbon ->
        FinnStatusRibbon(
            ribbon = ribbon,
            modifier = if (resultEntry.ribbon != null) {
                // Add spacing between primary and secondary ribbon
                Modifier.padding(top = FinnTheme.dimensions.paddingMicro)
            } else {
                Modifier
            }
        )
    }
}

@Composable
fun InfoItemsList(item: SearchResultComposeItem) {
    // A null list draws nothing; exactly one item becomes a single Text, while an empty list or
    // several items go to InfoFlowRow.
    item.infoItems?.let { infoItems ->
        if (infoItems.size == 1) {
            Text(
                text = infoItems.firstOrNull() ?: "",
                color = FinnTheme.warpColors.text.default,
                overflow = TextOverflow.Ellipsis,
                style = FinnTheme.typography.bodyStrong,
            )
        } else {
            InfoFlowRow(infoItems)
        }
    }
}

@Composable
fun InfoFlowRow(infoItems: List<String>) {
    // FlowRow moves items that don't fit onto new lines, with paddingMediumSmall between items on
    // a line.
    FlowRow(
        modifier = Modifier.padding(vertical = FinnTheme.dimensions.paddingMicro),
        mainAxisSpacing = FinnTheme.dimensions.paddingMediumSmall
    ) {
        infoItems.forEach {
            // Each item is single-line and ellipsized, so one long item is cut rather than
            // wrapped.
            Text(
                it,
                color = FinnTheme.warpColors.text.default,
                overflow = TextOverflow.Ellipsis,
                style = FinnTheme.typography.bodyStrong,
                maxLines = 1,
            )
        }
    }
}
