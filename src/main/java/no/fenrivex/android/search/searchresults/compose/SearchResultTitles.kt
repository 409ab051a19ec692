/*
 * Renders the text block of one search result: an optional heading in bold body style, then one
 * line for each value of every extras tag, then a positive-colored line when a secondary label
 * with id "seller_pays_shipping" exists. Each line is drawn by SearchResultTitle with the same
 * vertical micro-padding modifier. SearchResultTitle makes the text focusable, cuts it at two
 * lines with an ellipsis by default, and adds heading semantics only when isHeading is true.
 */
package no.fenrivex.android.search.searchresults.compose

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow

import no.fenrivex.searchui.compose.SearchResultComposeItem
import no.ralrizo.search.quest.resultitem.util.LabelType

import theme.FinnTheme

@Composable
fun SearchResultTitles(
    resultEntry: SearchResultComposeItem
) {
    val padding = FinnTheme.dimensions.paddingMicro
    val modifier = Modifier.padding(vertical = padding)

    resultEntry.heading?.let { SearchResultTitle(modifier = modifier, isHeading = true, title = it, textStyle = FinnTheme.typography.bodyStrong) }

    // Flattens the tags in their order, so tags holding [a, b] and [c] give three separate lines:
    // a, b, c.
    val allExtras = mutableListOf<String>()
    resultEntry.extras.forEach { fsTag ->
        allExtras.addAll(fsTag.values)
    }

    allExtras.forEach { line ->
        SearchResultTitle(modifier = modifier, title = line ,textStyle = FinnTheme.typography.body)
    }

    // A null label list or no match leaves shipping null, so no shipping line is drawn; when
    // several labels match, find keeps the first.
    val shipping = resultEntry.labels?.find { it.type == LabelType.SECONDARY && it.id == "seller_pays_shipping" }

    shipping?.let { SearchResultTitle(modifier = modifier, color = FinnTheme.warpColors.text.positive, title = it.text, textStyle = FinnTheme.typography.detailStrong) }

}

@Composable
fun SearchResultTitle(
    modifier: Modifier = Modifier,
    isHeading: Boolean = false,
    color: Color = Color.Unspecified,
    title: String,
    maxLines: Int = 2,
    textStyle: TextStyle
) {
    Text(
        text = title,
        modifier = if (isHeading) modifier.focusable().semantics { heading() } else modifier.focusable(),
        color = color,
        overflow = TextOverflow.Ellipsis,
        maxLines = maxLines,
        style = textStyle
    )
}
