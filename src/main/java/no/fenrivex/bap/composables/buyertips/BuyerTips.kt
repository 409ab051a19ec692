/*
 * Renders a collapsible card of buyer tips: a header with a title and an optional illustration, a
 * numbered list of tips that shows only when expanded, and a toggle button at the bottom. Whether
 * the card is expanded is held in local state, but that state is seeded from the expanded
 * parameter and reset whenever that parameter changes. The toggle button never flips the state
 * itself; it only reports the list type to onToggleExpand, so the caller must pass a new expanded
 * value. fromBuyersTipsToNumberedList builds the BuyerTipsNumberedList this card takes from the
 * shared BuyersTips model.
 */
package no.fenrivex.bap.composables.buyertips

import androidx.annotation.DrawableRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.bap.R
import no.fenrivex.bap.model.BuyerTipsNumberedList
import no.fenrivex.bap.model.NumberedListItem
import no.fenrivex.bap.model.NumberedListItemLink
import no.fenrivex.bap.model.NumberedListType
import no.fenrivex.sharedbap.BuyersTips

/**
 * Draws the whole card; the caller owns the expanded flag and must change it in response to
 * onToggleExpand, or the card will stay open or closed.
 */
@Composable
fun BuyerTips(
    numberedList: BuyerTipsNumberedList,
    modifier: Modifier = Modifier,
    onLinkClicked: (String) -> Unit,
    onToggleExpand: (NumberedListType?) -> Unit,
    expanded: Boolean = false
) {
    // remember keeps only the first expanded value, so later changes to the parameter would be
    // ignored without the effect below.
    var isExpanded by remember { mutableStateOf(expanded) }
    // Keep the local state in sync with the expanded value passed in
    LaunchedEffect(expanded) {
        isExpanded = expanded
    }

    Column(
        modifier = modifier
            .clip(WarpTheme.shapes.roundedMedium)
            .background(WarpTheme.colors.background.infoSubtle)
            .fillMaxWidth()
            .padding(all = WarpTheme.dimensions.space1),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TipsHeader(numberedList)
        // The numbered tips are added to and removed from the layout with an animation; the header
        // and button always stay visible.
        AnimatedVisibility(visible = isExpanded) {
            TipsContent(numberedList.items, onLinkClicked)
        }
        // The label and chevron follow isExpanded; the click passes numberedList.type, which is
        // null for types with no matching enum value.
        WarpButton(
            text = if (isExpanded) stringResource(R.string.bap_read_more_expanded)
            else stringResource(R.string.bap_read_more_collapsed),
            onClick = { onToggleExpand(numberedList.type) },
            fullWidth = true,
            style = WarpButtonStyle.Quiet,
            icon = if (isExpanded) no.fenrivex.dna.R.drawable.ic_chevron_up_24dp
            else no.fenrivex.dna.R.drawable.ic_chevron_down_24dp
        )
    }
}

@Composable
private fun TipsHeader(list: BuyerTipsNumberedList) {
    // Remembered with the type as key, so the drawable is resolved again whenever the type
    // changes.
    val buyerTipImage: Int? = remember(list.type) { setBuyersTipsIllustration(list.type) }
    // The header text takes weight 1f, so the illustration keeps its own size at the end of the
    // row and the title wraps within two lines.
    Row(
        modifier = Modifier
            .padding(
                start = WarpTheme.dimensions.space1,
                end = WarpTheme.dimensions.space1,
                top = WarpTheme.dimensions.space1
            )
            .fillMaxSize(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        WarpText(
            text = list.header,
            modifier = Modifier.weight(1f),
            style = WarpTextStyle.Title3,
            maxLines = 2,
        )
        // The illustration is shown only for types that map to a drawable. Color.Unspecified keeps
        // the drawable's own colors, and the null description marks it as decorative.
        if (buyerTipImage != null) {
            Icon(
                modifier = Modifier.padding(start = WarpTheme.dimensions.space1),
                imageVector = ImageVector.vectorResource(buyerTipImage),
                contentDescription = null,
                tint = Color.Unspecified
            )
        }
    }
}

@Composable
private fun TipsContent(list: List<NumberedListItem>, onLinkClicked: (String) -> Unit) {
    Column(
        modifier = Modifier.animateContentSize()
    ) {
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space1))
        // Numbers are 1-based strings. For three items the labels are "1", "2" and "3", and isLast
        // is true only for the third item.
        list.forEachIndexed { index, item ->
            Tips(
                index = (index + 1).toString(),
                item = item,
                isLast = index == list.lastIndex,
                onLinkClicked = onLinkClicked
            )
        }
    }
}

@Composable
private fun Tips(
    modifier: Modifier = Modifier,
    index: String,
    item: NumberedListItem,
    isLast: Boolean,
    onLinkClicked: (String) -> Unit
) {
    Row {
        WarpText(
            modifier = modifier.padding(horizontal = WarpTheme.dimensions.space1),
            text = index,
            color = WarpTheme.colors.text.link,
            style = WarpTextStyle.BodyStrong
        )
        Column {
            WarpText(
                modifier = Modifier.padding(
                    start = WarpTheme.dimensions.space2,
                    end = WarpTheme.dimensions.space1
                ),
                text = item.title,
                style = WarpTextStyle.BodyStrong
            )
            // The body gets space2 of bottom padding only when the item has no links and is not
            // the last item. When an item has links, the space05 bottom padding on each link
            // button separates it from the next item instead.
            WarpText(
                modifier = Modifier.padding(
                    start = WarpTheme.dimensions.space2,
                    end = WarpTheme.dimensions.space1,
                    bottom = if (item.links.isNullOrEmpty() && !isLast) WarpTheme.dimensions.space2 else 0.dp
                ),
                text = item.body
            )
            // A null or empty link list adds no buttons; each link opens through onLinkClicked
            // with its URL.
            item.links?.forEach { link ->
                WarpButton(
                    text = link.linkText,
                    onClick = { onLinkClicked(link.linkUrl) },
                    icon = R.drawable.ic_external_link,
                    iconDescription = stringResource(id = no.fenrivex.dna.R.string.opens_in_browser),
                    modifier = Modifier.padding(bottom = WarpTheme.dimensions.space05),
                    style = WarpButtonStyle.Quiet,
                    maxLines = 2
                )
            }
        }
    }
}

/**
 * Only CAT and DOG have illustrations; null or any other type gives null, so TipsHeader shows no
 * image.
 */
@DrawableRes
private fun setBuyersTipsIllustration(type: NumberedListType?): Int? {
    return when (type) {
        NumberedListType.CAT -> R.drawable.img_cat
        NumberedListType.DOG -> R.drawable.img_dog
        else -> null
    }
}

/**
 * Returns null when paragraphs is null or empty, so callers can skip the card; otherwise each
 * paragraph becomes one numbered item.
 */
fun fromBuyersTipsToNumberedList(buyersTips: BuyersTips): BuyerTipsNumberedList? {
    val paragraphs = buyersTips.paragraphs
    return if (!paragraphs.isNullOrEmpty()) {
        val items = mutableListOf<NumberedListItem>()

        // Paragraph order is kept; a paragraph whose links are null keeps null links rather than
        // an empty list.
        paragraphs.forEach { paragraph ->
            NumberedListItem(
                title = paragraph.title,
                body = paragraph.body,
                links = paragraph.links?.map {
                    NumberedListItemLink(
                        linkText = it.label,
                        linkUrl = it.url
                    )
                }
            ).also(items::add)
        }

        // The type is matched exactly against "dog" and "cat", so a value such as "Dog" or any
        // other string gives a null type and no illustration.
        BuyerTipsNumberedList(
            type = when (buyersTips.type) {
                "dog" -> NumberedListType.DOG
                "cat" -> NumberedListType.CAT
                else -> null
            },
            items = items,
            header = buyersTips.heading
        )
    } else null
}
