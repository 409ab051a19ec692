/*
 * Renders one related-search entry as a clickable card that is 200dp wide and stacks a gradient
 * title, a body subtitle and a link-coloured call-to-action. The outer column spreads its two
 * children apart, so the title block sits at the top and the call-to-action sits at the bottom of
 * the card. A preview function shows the card at three font scales in light and dark modes.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.relatedsearches

import android.content.res.Configuration
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.CallToActionText
import com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.LinearGradientText
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * All three strings are shown as given, and onClick fires when the card is tapped anywhere.
 */
@Composable
internal fun RelatedSearchGenericEntryItem(
    modifier: Modifier = Modifier,
    title: String,
    subTitle: String,
    callToActionText: String,
    onClick: () -> Unit
) {
    // The caller's modifier is applied first and the fixed 200dp width after it, so a caller
    // cannot widen the card. The card takes the full height its parent allows. Because clickable
    // comes last in the chain, the tap area covers the whole card.
    Card(
        modifier = modifier
            .width(200.dp)
            .fillMaxHeight()
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3),
        colors = CardDefaults.elevatedCardColors().copy(
            containerColor = WarpTheme.colors.background.default
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = WarpTheme.dimensions.shadowSmall
        ),
    ) {
        // SpaceBetween only separates the two children when fillMaxHeight gives this column spare
        // height, for example when a taller sibling stretches the row.
        Column(
            modifier = Modifier
                .padding(WarpTheme.dimensions.space2)
                .fillMaxHeight(),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start,
        ) {

            // Grouping the title and subtitle keeps them together at the top, so the gap opens
            // only above the call-to-action.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                LinearGradientText(
                    text = title,
                    style = WarpTextStyle.Title3
                )

                WarpText(
                    modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
                    text = subTitle,
                    style = WarpTextStyle.Body,
                )
            }

            CallToActionText(
                text = callToActionText,
                style = WarpTextStyle.CaptionStrong,
                color = WarpTheme.colors.text.link
            )
        }
    }
}

/**
 * The six previews pair font scales 1.0, 1.5 and 2.0 with light mode on a background and dark mode
 * without one.
 */
@Preview(fontScale = 1.0f, showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(fontScale = 1.0f, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(fontScale = 1.5f, showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(fontScale = 1.5f, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(fontScale = 2.0f, showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(fontScale = 2.0f, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun PreviewSemanticSearchEntryItem() {
    // NMPTheme is needed so that the WarpTheme values the card reads have a theme to come from.
    NMPTheme {
        RelatedSearchGenericEntryItem(
            title = "Highlighted text",
            subTitle = "Lorem ipsum dolor sit amet, line one consectetur adipiscing elit",
            callToActionText = "Browse",
            onClick = {}
        )
    }
}
