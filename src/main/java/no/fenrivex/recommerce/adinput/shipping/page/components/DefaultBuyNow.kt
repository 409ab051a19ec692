/*
 * Draws a choice between a buy-now option and a bid option, with the choice state held by the
 * caller. DefaultBuyNow reads the section title and the two option texts from a SellingOptions
 * value and hands each option to SellingOption. SellingOption draws a bordered card with a radio
 * button, and BuyNowContent lays out the title, an optional badge and optional HTML text inside
 * it. The caller supplies buyNowSelected and gets each tap back through onBuyNowSelected, so this
 * code keeps no state of its own. Because the bid card uses the negation of that flag, exactly one
 * of the two cards shows as selected.
 */
package no.fenrivex.recommerce.adinput.shipping.page.components

import android.content.res.Configuration
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpRadio
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.recommerce.adinput.shipping.api.SellingOptions
import no.fenrivex.transactiontorget.compose.TextWithHtmlTags

/**
 * Stacks the two cards with no gap between them. The buy-now card rounds only its top corners and
 * the bid card rounds only its bottom corners, so together they look like one rounded group.
 */
@Composable
fun DefaultBuyNow(
    sellingOptions: SellingOptions,
    buyNowSelected: Boolean,
    onBuyNowSelected: (Boolean) -> Unit
) {
    Column(
        modifier = Modifier.padding(bottom = WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        WarpText(
            text = sellingOptions.title,
            modifier = Modifier.padding(bottom = WarpTheme.dimensions.space2),
            style = WarpTextStyle.BodyStrong
        )
        // Inside with, the names title, text and callout refer to the buy-now OptionText and not
        // to anything in sellingOptions.
        with(sellingOptions.buyNow) {
            SellingOption(
                title = title,
                htmlText = text,
                recommended = callout,
                isSelected = buyNowSelected,
                roundTop = true,
                onSelected = { onBuyNowSelected(true) }
            )
        }
        // Only the bid title is passed, so htmlText and recommended fall back to null. The bid
        // card therefore never shows a description row or a badge, whatever its OptionText holds.
        with(sellingOptions.bid) {
            SellingOption(
                title = title,
                isSelected = !buyNowSelected,
                roundBottom = true,
                onSelected = { onBuyNowSelected(false) }
            )
        }
    }
}

/**
 * Both the card's click handler and the radio's onClick call onSelected. A tap anywhere on the
 * card, including on the radio, reports the same selection.
 */
@Composable
fun SellingOption(
    title: String,
    htmlText: String? = null,
    recommended: String? = null,
    isSelected: Boolean = false,
    roundTop: Boolean = false,
    roundBottom: Boolean = false,
    onSelected: () -> Unit
) {
    val contentDescription = ""
    // The selected card gets the primary border color and the other card gets the default color.
    // This border and the radio are the only visual cues for selection.
    val borderColor =
        if (isSelected) WarpTheme.colors.border.primary else WarpTheme.colors.border.default
    // For example, roundTop = true and roundBottom = false gives borderRadius3 on topStart and
    // topEnd and 0.dp on both bottom corners.
    val topRadius = if (roundTop) WarpTheme.dimensions.borderRadius3 else 0.dp
    val bottomRadius = if (roundBottom) WarpTheme.dimensions.borderRadius3 else 0.dp
    val shape = RoundedCornerShape(
        topStart = topRadius,
        topEnd = topRadius,
        bottomEnd = bottomRadius,
        bottomStart = bottomRadius
    )
    // mergeDescendants folds the radio, title, badge and text into a single accessibility node, so
    // a screen reader treats the card as one item.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onSelected)
            .semantics(mergeDescendants = true) {},
        shape = shape,
        colors = CardDefaults.cardColors(containerColor = WarpTheme.colors.background.default),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
        border = BorderStroke(WarpTheme.dimensions.borderWidth1, borderColor)
    ) {
        WarpRadio(
            modifier = Modifier.padding(start = WarpTheme.dimensions.space2),
            label = contentDescription,
            selected = isSelected,
            content = { BuyNowContent(title, recommended, htmlText) },
            onClick = onSelected
        )
    }
}

/**
 * Private to this file and used only as the content of the radio in SellingOption.
 */
@Composable
private fun BuyNowContent(
    title: String,
    recommended: String?,
    htmlText: String?
) {
    Column(
        modifier = Modifier.padding(vertical = WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(end = WarpTheme.dimensions.space2),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // The title is the only weighted child in the row, so it takes all the width the badge
            // leaves over. A long title wraps instead of pushing the badge out of the row.
            WarpText(
                text = title,
                modifier = Modifier.weight(0.6f),
                style = WarpTextStyle.BodyStrong
            )
            // The badge appears only when recommended is non-null. In DefaultBuyNow that applies
            // only to the buy-now card.
            recommended?.let {
                RecommendedBadge(it)
            }
        }
        // The description row is added only when htmlText is non-null. Otherwise the card holds
        // just the title row.
        htmlText?.let {
            Row(
                modifier = Modifier.padding(vertical = WarpTheme.dimensions.space1),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The text goes to TextWithHtmlTags unchanged. The preview feeds it bold and
                // anchor tags.
                TextWithHtmlTags(
                    it,
                    modifier = Modifier.padding(end = WarpTheme.dimensions.space2)
                )
            }
        }
    }
}

/**
 * The background is applied before the padding, so the padding falls inside the colored rounded
 * area. wrapContentWidth keeps the badge as wide as its text.
 */
@Composable
fun RecommendedBadge(text: String) {
    WarpText(
        text = text,
        modifier = Modifier
            .wrapContentWidth()
            .background(
                color = WarpTheme.colors.background.positiveSubtle,
                shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius2)
            )
            .padding(WarpTheme.dimensions.space05),
        style = WarpTextStyle.Detail
    )
}

/**
 * Each annotation renders the same content at a different font scale, in light or dark mode, on a
 * phone or a tablet size. This shows how the title row and badge wrap at large text sizes.
 */
@Composable
@Preview(name = "Font size .7, bright mode", group = "Mobile", device = "id:pixel_4", fontScale = 0.7f, showSystemUi = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(name = "Font size .8, bright mode", group = "Mobile", device = "id:pixel_4", fontScale = 0.8f, showSystemUi = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(name = "Font size 1, bright mode", group = "Mobile", device = "id:pixel_4", fontScale = 1.0f, showSystemUi = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(name = "Font size 1.1, bright mode", group = "Mobile", device = "id:pixel_4", fontScale = 1.1f, showSystemUi = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(name = "Font size 2, bright mode", group = "Mobile", device = "id:pixel_4", fontScale = 2.0f, showSystemUi = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(name = "Font size 3, bright mode", group = "Mobile", device = "id:pixel_4", fontScale = 3.0f, showSystemUi = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(name = "Font size 1, dark mode", group = "Mobile", device = "id:pixel_4", fontScale = 1.0f, showSystemUi = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(name = "Font size 2, dark mode", group = "Mobile", device = "id:pixel_4", fontScale = 2.0f, showSystemUi = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(name = "Font size 1, bright mode", group = "Tablet", device = "spec:width=1280dp,height=800dp,dpi=240", fontScale = 1.0f, showSystemUi = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(name = "Font size 2, bright mode", group = "Tablet", device = "spec:width=1280dp,height=800dp,dpi=240", fontScale = 2.0f, showSystemUi = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(name = "Font size 1, dark mode", group = "Tablet", device = "spec:width=1280dp,height=800dp,dpi=240", fontScale = 1.0f, showSystemUi = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(name = "Font size 2, dark mode", group = "Tablet", device = "spec:width=1280dp,height=800dp,dpi=240", fontScale = 2.0f, showSystemUi = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
fun DefaultBuyNowPreview() {
    NMPTheme {
        val buyNowString = "Buy now let them know you are interested and secure the item " +
                "immediately. You agree to meet with seller to pick up the product. Price: " +
                "<b>30 000 NOK</b>. " +
                "<a href=\"https://news.example\">This is a Bold HTML link from TextWithHtmlTags.</a>"

        // The preview fixes buyNowSelected to true and passes a callback that does nothing, so
        // taps never change which card is shown as selected.
        DefaultBuyNow(
            SellingOptions(
                levelName = "Moderate price",
                title = "Selvsalgsånnonse",
                buyNow = SellingOptions.OptionText(
                    title = "Buy now",
                    text = buyNowString,
                    callout = "Recommended"
                ),
                bid = SellingOptions.OptionText(title = "Create carousel ad", text = "")
            ),
            buyNowSelected = true,
            onBuyNowSelected = {}
        )
    }
}
