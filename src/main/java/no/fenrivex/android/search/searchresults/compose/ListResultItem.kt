/*
 * Builds the Compose rows that show one search result in a list, plus a dismissible box that
 * offers to save the search. ListResultItem puts an image beside SearchResultContent, which stacks
 * a caller-supplied badge, time and location, titles, a favourite button, info items, author and
 * attributes. ListResultAggregatedItem reuses that content with no image and with
 * SearchResultBadge in place of the status ribbons. Both wrap the caller's click callback in
 * ComposeSingleClickListenerWithValue and pass the ad id to it when the row is tapped.
 */
package no.fenrivex.android.search.searchresults.compose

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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.google.accompanist.flowlayout.FlowRow
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.search.R
import no.fenrivex.android.search.searchresults.compose.job.JobResultImage
import no.fenrivex.androidutils.ui.ComposeSingleClickListenerWithValue
import no.fenrivex.button.ButtonSize
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnButton
import no.fenrivex.composemodifier.thenIfNonNull
import no.fenrivex.searchui.compose.SearchResultComposeItem
import no.fenrivex.status.FinnStatusRibbon
import no.fenrivex.status.Ribbon
import no.fenrivex.status.RibbonStyle
import no.fenrivex.ui.components.compose.ImageWithNmpColorPlaceholder
import no.ralrizo.search.SearchKey
import no.ralrizo.search.Vertical
import no.ralrizo.search.quest.resultitem.util.Label
import no.ralrizo.search.quest.resultitem.util.LabelType
import theme.FinnTheme

@Composable
fun ListResultItem(resultEntry: SearchResultComposeItem, onClick: ((Long) -> Unit)? = null) {

    // Keyed on onClick, so the wrapper is rebuilt only when a different callback arrives; a null
    // callback gives a null listener.
    val singleClickListener = remember(onClick) {
        onClick?.let { ComposeSingleClickListenerWithValue(it) }
    }
    Row(
        modifier = Modifier
            .thenIfNonNull(singleClickListener) {
                Modifier.clickable {
                    singleClickListener?.onClick(resultEntry.adId)
                }
            }
            .padding(FinnTheme.dimensions.paddingMedium),
        horizontalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingMedium),
        verticalAlignment = Alignment.Top,
    ) {

        // A null mainSearchKey fails this check and falls through to the ordinary ad image, as
        // does every vertical other than JOB.
        if (resultEntry.mainSearchKey?.vertical == Vertical.JOB) {
            JobResultImage(resultEntry)
        } else {
            AdImageContentList(resultEntry)
        }

        // weight(1f) gives the text column whatever width the image leaves, so long text wraps
        // instead of pushing the row wider; this variant uses the status ribbons as its badge.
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
            // The image has a fixed 130 by 97 dp size with rounded corners, and the url may be
            // null. It is composed inside NMPTheme, while the rest of the row uses FinnTheme.
            ImageWithNmpColorPlaceholder(
                resultEntry.mainImage?.url,
                Modifier
                    .size(width = 130.dp, height = 97.dp)
                    .clip(RoundedCornerShape(WarpTheme.dimensions.borderRadius3))
            )
        }
        // Declared after the image in the same Box, so the badge is drawn on top of the image's
        // top-start corner.
        SearchResultBadge(
            modifier = Modifier.align(Alignment.TopStart),
            resultEntry
        )
    }
}

@Composable
fun ListResultAggregatedItem(resultEntry: SearchResultComposeItem, onClick: ((Long) -> Unit)? = null) {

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
        // Plain Modifier with no weight, since there is no image to share the width with; the
        // trailing lambda fills the badge slot.
        SearchResultContent(modifier = Modifier, item = resultEntry) {
            SearchResultBadge(resultEntry = resultEntry)
        }
    }
}

@Composable
fun SaveSearchBox(
    modifier: Modifier = Modifier,
    onSaveSearchClicked: () -> Unit,
    onCloseClicked: () -> Unit
) {
    // The Column and the IconButton share this Box. The close button is aligned top-end and sits
    // over the column's top padding rather than taking a row of its own.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(FinnTheme.warpColors.surface.sunken),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = FinnTheme.dimensions.paddingLarge, bottom = FinnTheme.dimensions.paddingMedium),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(R.string.save_search_message),
                modifier = Modifier
                    .padding(horizontal = FinnTheme.dimensions.paddingLarge),
                color = FinnTheme.warpColors.text.default,
                textAlign = TextAlign.Center,
                style = FinnTheme.typography.captionStrong,
            )
            FinnButton(
                modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMediumSmall),
                text = stringResource(R.string.save_search_action),
                onClick = onSaveSearchClicked,
                style = ButtonStyle.Secondary(ButtonSize.Small)
            )
        }
        IconButton(
            onClick = onCloseClicked,
            modifier = Modifier.align(Alignment.TopEnd),
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_clear),
                contentDescription = stringResource(id = R.string.iconDescription_closeSaveSearch)
            )
        }
    }
}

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
            // Weighting the text column keeps the favourite button at its natural size at the
            // right end of the row.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The badge is drawn first, so ribbons or the result badge appear above the time,
                // location and titles.
                badge()
                TimeAndLocation(resultEntry = item)
                SearchResultTitles(item)
            }

            Box(
                modifier = Modifier.padding(FinnTheme.dimensions.paddingXSmall),
                contentAlignment = Alignment.TopStart
            ) {
                // The favourite state is tied to this ad id and search key.
                FavoriteButtonWithViewModel(item.adId, item.mainSearchKey, false)
            }
        }
        InfoItemsList(item)

        // The author line appears only for ads not marked private, and only when an author is
        // present.
        if (!item.isPrivate) {
            item.author?.let { DetailText(it) }
        }

        // Both attribute lines pass Int.MAX_VALUE as DetailText's second argument, while the
        // author line keeps the default. Each line is skipped when its value is null.
        item.primaryAttributes?.let { DetailText(it, Int.MAX_VALUE) }
        item.secondaryAttributes?.let { DetailText(it, Int.MAX_VALUE) }
    }
}

@Composable
fun StatusRibbons(
    resultEntry: SearchResultComposeItem,
) {
    resultEntry.ribbon?.let { ribbon ->
        FinnStatusRibbon(
            ribbon = ribbon,
        )
    }

    // The top padding is chosen only when a primary ribbon sits above. With the preview's "Solgt"
    // and "Be om videovisning", the second ribbon gets paddingMicro. A secondary ribbon on its own
    // gets a bare Modifier and sits flush.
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
    // A null list draws nothing. Exactly one item becomes a single bold Text with no maxLines, so
    // it may wrap. Any other count, including an empty list, goes to InfoFlowRow.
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
    // FlowRow places the items side by side with paddingMediumSmall between them and moves an item
    // to a new line when it no longer fits. The preview's "2013", "95200 km" and "114 034 kr" fill
    // one line when there is room. Each item is limited to one line and ellipsized.
    FlowRow(
        modifier = Modifier.padding(vertical = FinnTheme.dimensions.paddingMicro),
        mainAxisSpacing = FinnTheme.dimensions.paddingMediumSmall
    ) {
        infoItems.forEach {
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

@Composable
@Preview(showBackground = true, backgroundColor = 0xffffff)
fun InfoFlowRowPreview() {
    FinnTheme {
    }
}

@Composable
@Preview(showBackground = true, backgroundColor = 0xffffff)
fun ListResultItemPreview() {
    // Sample used-car result with both ribbons and three info items. It exercises the spacing
    // between ribbons and the flow-row branch of InfoItemsList.
    val resultItem = SearchResultComposeItem(
        adId = 0L,
        mainSearchKey = SearchKey.SEARCH_ID_CAR_USED,
        heading = "Volkswagen Golf",
        location = "Bergen",
        imageUrls = null,
        mainImage = null,
        flags = listOf("sold", "edialog"),
        styling = null,
        author = "Bil Forhandler AS",
        infoItems = listOf("2013", "95200 km", "114 034 kr"),
        primaryAttributes = "Merkeforhandler \u2022 6 mnd garanti \u2022 Bytterett \u2022 Service",
        secondaryAttributes = null,
        ribbon = Ribbon("Solgt", RibbonStyle.WARNING),
        secondaryRibbon = Ribbon("Be om videovisning", RibbonStyle.SUCCESS),
        isPromoted = false,
    )
    FinnTheme {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // No onClick is passed, so the remembered listener is null and taps report nothing.
            ListResultItem(
                resultEntry = resultItem
            )
            // Grey 2 dp divider separating the two variants in the preview.
            Spacer(
                Modifier
                    .fillMaxWidth()
                    .height(2.dp)
                    .background(Color.Gray)
            )
            // copy keeps every other sample field and adds one primary label, so the aggregated
            // variant is shown with the same data plus a label.
            ListResultAggregatedItem(
                resultEntry = resultItem.copy(labels = listOf(Label("1", "Status", LabelType.PRIMARY))),
            )
            Spacer(
                Modifier
                    .fillMaxWidth()
                    .height(2.dp)
                    .background(Color.Gray)
            )
        }
    }
}

@Composable
@Preview
private fun SaveSearchBoxPreview() {
    FinnTheme {
    }
}
