/*
 * Renders a search results header with a result count and a tappable legal-information link,
 * placed in a row that wraps when space runs out. RecommerceSearchListingHeader applies NMPTheme
 * and hands the same onLegalTextClicked callback to both the whole row and LegalTextComposable, so
 * a tap on either part reaches the caller.
 */
package com.oblera.nmp.recommerce.search.compose.commons

import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.foundation.search.R
import com.oblera.nmp.recommerce.search.R as RecommerceSearchR
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.formatting.NumberUtils

@Composable
fun RecommerceSearchListingHeader(
    numberOfSearchResults: Int,
    onLegalTextClicked: () -> Unit,
) {
    // NMPTheme must wrap the content so that the WarpTheme dimensions and colours read below
    // resolve inside it.
    NMPTheme {
        // The whole row is clickable, so a tap on the count text also calls onLegalTextClicked.
        // FlowRow moves the legal link onto a second line when it does not fit next to the count,
        // for example at large font scales.
        FlowRow(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .clickable(onClick = onLegalTextClicked)
                    .padding(horizontal = WarpTheme.dimensions.space2),
            horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
            verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
        ) {
            // The count picks the plural form (1 selects the singular form), while the number
            // shown comes from NumberUtils formatting. Two lines with an ellipsis cap the height
            // at large font scales.
            WarpText(
                pluralStringResource(
                    RecommerceSearchR.plurals.recommerce_search_results_count,
                    numberOfSearchResults,
                    NumberUtils.formatNumberNullDigits(numberOfSearchResults),
                ),
                style = WarpTextStyle.BodyStrong,
                color = WarpTheme.colors.text.default,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            // A weighted spacer fills the leftover width of the line, pushing the legal link to
            // the end edge.
            Spacer(modifier = Modifier.weight(1f))

            LegalTextComposable(onLegalTextClicked)
        }
    }
}

/**
 * Adds its own clickable, so taps on the icon or label are handled here rather than by the outer
 * row, using the same callback.
 */
@Composable
fun LegalTextComposable(onLegalTextClicked: () -> Unit) {
    Row(
        modifier = Modifier.clickable(onClick = onLegalTextClicked),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        WarpIcon(
            icon = WarpIconResources.info,
            size = WarpTheme.dimensions.icon.small,
            tint = WarpTheme.colors.icon.primary
        )
        WarpText(
            text = stringResource(R.string.foundation_legal_label),
            modifier = Modifier.padding(start = WarpDimensions.space1),
            color = WarpTheme.colors.text.link,
            style = WarpTextStyle.Body,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * Four previews cover light and dark mode at font scales 1.0 and 2.0.
 */
@Preview(name = "Font size 1, light mode", showBackground = true, backgroundColor = 0xffffff, fontScale = 1.0F, uiMode = UI_MODE_NIGHT_NO)
@Preview(name = "Font size 1, dark mode", showBackground = true, fontScale = 1.0F, uiMode = UI_MODE_NIGHT_YES)
@Preview(name = "Font size 2, light mode", showBackground = true, backgroundColor = 0xffffff, fontScale = 2.0F, uiMode = UI_MODE_NIGHT_NO)
@Preview(name = "Font size 2, dark mode", showBackground = true, fontScale = 2.0F, uiMode = UI_MODE_NIGHT_YES)
@Composable
private fun SearchLegalHeaderPreviewNew() {
    NMPTheme {
    }
}
