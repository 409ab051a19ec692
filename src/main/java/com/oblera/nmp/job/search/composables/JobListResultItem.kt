/*
 * Draws one job search result as a card in two forms: a full row with image and status ribbons,
 * and an aggregated form with only a label badge. Both forms wrap the same shared content column,
 * which takes a badge slot, so each caller chooses what sits above the time and location. That
 * content stacks the favorite button, info items, author and attribute text from one
 * SearchResultComposeItem. A click is reported with the entry's adId only when an onClick is
 * given.
 */
package com.oblera.nmp.job.search.composables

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
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.google.accompanist.flowlayout.FlowRow
import com.oblera.nmp.foundation.search.compose.DetailText
import com.oblera.nmp.foundation.search.compose.FavoriteButtonWithViewModel
import com.oblera.nmp.foundation.search.compose.SearchResultTitles
import com.oblera.nmp.foundation.search.compose.TimeAndLocation
import com.oblera.nmp.foundation.search.ui.compose.SearchResultComposeItem

import no.fenrivex.androidutils.ui.ComposeSingleClickListenerWithValue
import no.fenrivex.composemodifier.thenIfNonNull
import no.fenrivex.status.Ribbon
import no.fenrivex.status.RibbonStyle
import no.fenrivex.status.StatusRibbon
import no.fenrivex.ui.components.compose.DefaultBadge
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.resultitem.util.Label
import no.ralrizo.search.quest.resultitem.util.LabelType

import theme.FinnTheme

/**
 * The outer Row holds the image and the content, and the content takes all the width left after
 * the image and the spacing.
 */
@Composable
fun JobListResultItem(resultEntry: SearchResultComposeItem, onClick: ((Long) -> Unit)? = null) {
    // The wrapper is rebuilt only when onClick changes, so any state it holds survives
    // recomposition. A null onClick gives a null listener.
    val singleClickListener = remember(onClick) {
        onClick?.let { ComposeSingleClickListenerWithValue<Long>(it) }
    }

    // Padding comes after clickable, so the touch area includes the padding around the card.
    val modifier = Modifier
        .thenIfNonNull(singleClickListener) {
            Modifier.clickable { singleClickListener?.onClick(resultEntry.adId) }
        }
        .padding(FinnTheme.dimensions.paddingMedium)

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingMedium),
        verticalAlignment = Alignment.Top
    ) {
        JobResultImage(resultEntry = resultEntry)

        // Ribbons go into the badge slot, so in this form they appear above the time and location.
        JobSearchResultContent(Modifier.weight(1f), resultEntry) {
            JobStatusRibbons(resultEntry)
        }
    }
}

/**
 * Has no image and no ribbons; its badge slot shows only the primary label badge. The click
 * handling is the same as in JobListResultItem.
 */
@Composable
fun JobListResultAggregatedItem(resultEntry: SearchResultComposeItem, onClick: ((Long) -> Unit)? = null) {
    val singleClickListener = remember(onClick) {
        onClick?.let { ComposeSingleClickListenerWithValue<Long>(it) }
    }

    val modifier = Modifier
        .thenIfNonNull(singleClickListener) {
            Modifier.clickable { singleClickListener?.onClick(resultEntry.adId) }
        }
        .padding(FinnTheme.dimensions.paddingMedium)

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        JobSearchResultContent(
            modifier = Modifier,
            item = resultEntry,
            badge = {
                JobSearchResultBadge(resultEntry = resultEntry)
            }
        )
    }
}

/**
 * Shared by both item forms; the badge lambda is drawn first in the text column, and the caller
 * decides what it draws.
 */
@Composable
fun JobSearchResultContent(
    modifier: Modifier,
    item: SearchResultComposeItem,
    badge: @Composable () -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier,
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The weight lets the text column fill the row, so the favorite button keeps its
            // natural width at the end.
            Column(
                modifier = Modifier.weight(1f),
            ) {
                badge()
                TimeAndLocation(item)
                SearchResultTitles(resultEntry = item)
            }
            Box(
                modifier = Modifier.padding(FinnTheme.dimensions.paddingXSmall),
                contentAlignment = Alignment.TopStart,
            ) {
                FavoriteButtonWithViewModel(
                    adId = item.adId,
                    mainSearchKey = item.mainSearchKey,
                    false,
                )
            }
        }
        JobInfoItemsList(item)

        // The author is shown only when the entry is not private and an author is present.
        if (!item.isPrivate) {
            item.author?.let { author ->
                DetailText(text = author, )
            }
        }

        // Int.MAX_VALUE lets attribute text wrap over as many lines as it needs instead of being
        // cut off.
        item.primaryAttributes?.let { attributes ->
            DetailText(
                text = attributes,
                maxLines = Int.MAX_VALUE
            )
        }

        item.secondaryAttributes?.let { attributes ->
            DetailText(
                text = attributes,
                maxLines = Int.MAX_VALUE
            )
        }
    }
}

/**
 * Draws zero, one or two ribbons stacked in the badge slot.
 */
@Composable
fun JobStatusRibbons(resultEntry: SearchResultComposeItem) {
    resultEntry.ribbon?.let { ribbon ->
        StatusRibbon(ribbon = ribbon)
    }
    resultEntry.secondaryRibbon?.let { ribbon ->
        val ribbonModifier = when (resultEntry.ribbon) {
            null -> Modifier
            else -> Modifier
                .padding(
                    top = FinnTheme.dimensions.paddingMicro
                )
        }
        StatusRibbon(
            ribbon = ribbon,
            modifier = ribbonModifier
        )
    }
}

/**
 * A null list draws nothing.
 */
@Composable
fun JobInfoItemsList(item: SearchResultComposeItem) {
    item.infoItems?.let { infoItems ->
        if (infoItems.size == 1) {
            Text(
                text = infoItems.firstOrNull() ?: "",
                overflow = TextOverflow.Ellipsis,
                color = FinnTheme.warpColors.text.default,
                style = FinnTheme.typography.bodyStrong,
            )
        } else {
            JobInfoFlowRow(infoItems)
        }

    }
}

/**
 * Each item is kept to one ellipsized line. FlowRow puts items side by side with
 * paddingMediumSmall between them and wraps them onto new lines when the width runs out.
 */
@Composable
fun JobInfoFlowRow(infoItems: List<String>) {
    FlowRow(
        modifier = Modifier.padding(vertical = FinnTheme.dimensions.paddingMicro),
        mainAxisSpacing = FinnTheme.dimensions.paddingMediumSmall
    ) {
        infoItems.forEach { infoItem ->
            Text(
                text = infoItem,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                color = FinnTheme.warpColors.text.default,
                style = FinnTheme.typography.bodyStrong,
            )
        }
    }
}

/**
 * Shows only the first label whose type is PRIMARY. It draws nothing when labels is null or no
 * label is PRIMARY.
 */
@Composable
fun JobSearchResultBadge(modifier: Modifier = Modifier, resultEntry: SearchResultComposeItem) {
    resultEntry.labels?.firstOrNull { it.type == LabelType.PRIMARY }?.let { label ->
        DefaultBadge(
            text = label.text,
            modifier = modifier
        )
    }
}

/**
 * Calls JobInfoFlowRow directly, so the flow row is shown even for a single item, which
 * JobInfoItemsList would show as a plain Text.
 */
@Preview(showBackground = true, backgroundColor = 0xFFFFFF)
@Composable
fun JobInfoFlowRowPreview() {
    val items = listOf("one")
    FinnTheme {
        JobInfoFlowRow(items)
    }
}

@Preview(showBackground = true, backgroundColor = 0xFFFFFF)
@Composable
fun JobListResultItemPreview() {
    // The entry sets both ribbons and three info items, so the preview shows the padded second
    // ribbon and the flow row.
    val resultItem = SearchResultComposeItem(
        adId = 0,
        flags = listOf("sold", "edialog"),
        mainSearchKey = SearchKey.SEARCH_ID_CAR_USED,
        location = "Bergen",
        heading = "Volkswagen Golf",
        author = "Bil Forhandler AS",
        mainImage = null,
        styling = null,
        infoItems = listOf("2013", "95200 km", "114 034 kr"),
        primaryAttributes = "Merkeforhandler • 6 mnd garanti • Bytterett • Service",
        secondaryAttributes = null,
        ribbon = Ribbon(text = "Solgt", style = RibbonStyle.WARNING),
        secondaryRibbon = Ribbon(text = "Be om videovisning", style = RibbonStyle.SUCCESS),
        isPromoted = false
    )

    FinnTheme {
        Column {
            // No onClick is passed, so the listener is null.
            JobListResultItem(
                resultEntry = resultItem
            )
            // A gray 2dp line marks where one item ends and the next begins.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(2.dp)
                    .background(Color.Gray)
            )
            // The copy adds a PRIMARY label so that the aggregated form shows its badge.
            JobListResultAggregatedItem(
                resultEntry = resultItem.copy(
                    labels = listOf(
                        Label(
                            id = "1",
                            text = "Status",
                            type = LabelType.PRIMARY
                        )
                    )
                )
            )
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(2.dp)
                    .background(Color.Gray)
            )
        }
    }
}
