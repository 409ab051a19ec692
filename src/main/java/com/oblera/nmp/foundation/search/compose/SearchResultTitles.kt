/*
 * Emits the text lines of a search result in a fixed order: the optional heading in strong style,
 * every value of every extras entry in body style, and then a seller-pays-shipping secondary label
 * in the positive colour if one is present. Each line goes through SearchResultTitle, which makes
 * the Text focusable, ellipsized and without soft wrapping, and marks only the heading line as an
 * accessibility heading. The lines have no container here, so the caller's layout stacks them.
 */
package com.oblera.nmp.foundation.search.compose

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
import androidx.compose.ui.unit.dp

import com.oblera.nmp.foundation.search.ui.compose.SearchResultComposeItem

import no.ralrizo.search.quest.resultitem.util.LabelType

import theme.FinnTheme

@Composable
fun SearchResultTitles(resultEntry: SearchResultComposeItem) {
    // Padding is vertical only, and this one modifier is shared by every line below.
    val fontPadding = Modifier.padding(horizontal = 0.dp, vertical = FinnTheme.dimensions.paddingMicro)

    resultEntry.heading?.let { heading ->
        SearchResultTitle(
            modifier = fontPadding,
            title = heading,
            textStyle = FinnTheme.typography.bodyStrong,
            heading = true,
        )
    }

    // Extras are flattened in list order, so two extras with three values each give six body
    // lines, and empty extras add none.
    resultEntry.extras.flatMap { it.values }.forEach { title ->
        SearchResultTitle(
            modifier = fontPadding,
            title = title,
            textStyle = FinnTheme.typography.body,
        )
    }

    // Secondary label shown when the seller pays for shipping
    resultEntry.labels
        ?.firstOrNull { it.type == LabelType.SECONDARY && it.id == "seller_pays_shipping" }
        ?.let { label ->
            SearchResultTitle(
                modifier = fontPadding,
                title = label.text,
                textStyle = FinnTheme.typography.detailStrong,
                color = FinnTheme.warpColors.text.positive,
            )
        }
}

@Composable
fun SearchResultTitle(
    modifier: Modifier = Modifier,
    heading: Boolean = false,
    color: Color = Color.Unspecified,
    title: String,
    maxLines: Int = 2,
    textStyle: TextStyle,
) {
    Text(
        text = title,
        modifier = if (heading) {
            // With mergeDescendants set to false, this Text keeps its own semantics node, and
            // heading() lets screen readers navigate to it as a heading.
            modifier.focusable(enabled = true).semantics(mergeDescendants = false) { heading() }
        } else {
            // Every line is focusable, so focus can step through each one.
            modifier.focusable(enabled = true)
        },
        color = color,
        style = textStyle,
        overflow = TextOverflow.Ellipsis,
        softWrap = false,
        maxLines = maxLines,
    )
}
