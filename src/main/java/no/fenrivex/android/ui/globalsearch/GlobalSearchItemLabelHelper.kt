/*
 * Turns each kind of global search result into a styled AnnotatedString label for Compose.
 * getLabel picks a builder by the item's runtime type. Several builders reuse
 * getTitleAsBoldSearchQuery to bold the part of the title that matches the query, then add dash
 * separators, smaller-font extra info or link colouring. The functions are composable because they
 * read theme values or string resources.
 */
package no.fenrivex.android.ui.globalsearch

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import java.util.Locale
import no.fenrivex.android.ui.globalsearch.newfrontier.api.CollectionResult
import no.fenrivex.android.ui.globalsearch.newfrontier.api.LoadMoreResult
import no.fenrivex.android.ui.globalsearch.newfrontier.api.ODINResult
import no.fenrivex.android.ui.globalsearch.newfrontier.api.RecentSearchItem
import no.fenrivex.android.ui.globalsearch.newfrontier.api.Result
import no.fenrivex.android.ui.globalsearch.newfrontier.api.SavedSearchItem
import no.fenrivex.android.ui.globalsearch.newfrontier.api.SearchResult
import no.fenrivex.globalsearchlib.R
import theme.FinnTheme

/**
 * Any Result not matched by an earlier branch falls back to getResultLabel, which shows the title
 * without styling.
 */
@Composable
fun getLabel(item: Result): AnnotatedString =
    when (item) {
        is SearchResult -> getSearchResultLabel(item)
        is ODINResult -> getODINResultLabel(item)
        is LoadMoreResult -> getLoadMoreLabel(item)
        is SavedSearchItem -> getSavedSearchLabel(item)
        is RecentSearchItem -> getRecentSearchLabel(item)
        is CollectionResult -> getCollectionLabel(item)
        else -> getResultLabel(item)
    }

@Composable
fun getSearchResultLabel(item: SearchResult): AnnotatedString = buildAnnotatedString {
    // The supplement is put before the title in bold, with no separator between them.
    item.titleSupplement?.let {
        withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
            append(it)
        }
    }
    append(getTitleAsBoldSearchQuery(item))
    val secondary = item.secondaryTitle
    // The dash is added only for a non-empty secondary title, and appending an empty one adds no
    // text.
    if (secondary.isNotEmpty()) {
        append(" - ")
    }
    append(secondary)
    // Extra info follows a single space in the theme's detail font size, and a null value adds
    // nothing.
    item.extraInfo?.let {
        append(" ")
        withStyle(style = SpanStyle(fontSize = FinnTheme.typography.detail.fontSize)) {
            append(it)
        }
    }
}

@Composable
fun getODINResultLabel(item: ODINResult): AnnotatedString {
    // The title's position inside the localized string is known only after formatting. So the
    // label is built from the finished text plus explicit style ranges, with the bold range
    // starting at the title's first index in that text.
    var allResults = stringResource(R.string.global_search_all_results, item.title)
    val titleIndex = allResults.indexOf(item.title)
    val boldTitleStyle = SpanStyle(fontWeight = FontWeight.Bold)
    val spanStyleRangeList = mutableListOf<AnnotatedString.Range<SpanStyle>>().apply {
        add(
            AnnotatedString.Range(
                boldTitleStyle,
                titleIndex,
                titleIndex + item.title.length
            )
        )
    }

    // The extra info is appended after the text and shown in a smaller font
    val extraInfoRange = item.extraInfo?.let {
        // allResults is reassigned so the extra info range is measured against the same final text
        // that is passed to AnnotatedString.
        allResults = "$allResults $it"
        val infoIndex = allResults.indexOf(it)
        val leadingStyle = SpanStyle(fontSize = FinnTheme.typography.detail.fontSize)
        AnnotatedString.Range(
            leadingStyle,
            infoIndex,
            infoIndex + it.length
        )
    }
    if (extraInfoRange != null) {
        spanStyleRangeList.add(extraInfoRange)
    }
    return AnnotatedString(text = allResults, spanStyles = spanStyleRangeList)
}

@Composable
fun getRecentSearchLabel(item: RecentSearchItem): AnnotatedString = buildAnnotatedString {
    append(getTitleAsBoldSearchQuery(item))
    val lines = item.subtitle
    // A null subtitle leaves only the title, and an empty one adds no dash.
    if (lines != null) {
        if (lines.isNotEmpty()) {
            append(" - ")
        }
        append(lines)
    }
}

@Composable
fun getCollectionLabel(item: CollectionResult): AnnotatedString = buildAnnotatedString {
    append(getTitleAsBoldSearchQuery(item))
}

@Composable
fun getSavedSearchLabel(item: SavedSearchItem): AnnotatedString = buildAnnotatedString {
    withStyle(style = SpanStyle(color = FinnTheme.warpColors.text.link)) {
        append(item.title)
    }
}

@Composable
fun getLoadMoreLabel(item: LoadMoreResult): AnnotatedString = buildAnnotatedString {
    withStyle(style = SpanStyle(color = FinnTheme.warpColors.text.link)) {
        // Label text before the last occurrence of the query is shown in link colour, followed by
        // the query in bold; for example, label "More for bil" with query "bil" gives "More for "
        // and then bold "bil". A null query becomes empty, which keeps the whole label.
        item.label?.substringBeforeLast(item.originalQuery.orEmpty())?.let { append(it) }
        withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
            append(item.originalQuery.orEmpty())
        }
    }
}

@Composable
fun getResultLabel(item: Result): AnnotatedString = buildAnnotatedString {
    append(item.title)
}

// Bolds the first case-insensitive occurrence of the search query within the title
@Composable
fun getTitleAsBoldSearchQuery(item: Result): AnnotatedString = buildAnnotatedString {
    val title = item.title
    val originalQuery = item.originalQuery
    // When the query is null, the plain title is appended.
    if (originalQuery != null) {
        // Both strings are lowercased with Locale.ROOT so the match does not depend on the device
        // language. The found index then slices the original title, which keeps its casing.
        val resultTitleLowerCase = title.lowercase(Locale.ROOT)
        val searchTermLowerCase = originalQuery.lowercase(Locale.ROOT)
        val queryIndex = resultTitleLowerCase.indexOf(searchTermLowerCase)
        if (queryIndex >= 0) {
            // Example: title "Volvo V70" with query "v70" gives index 6, so the label is "Volvo ",
            // then bold "V70", then an empty tail.
            val preQuery = title.substring(0, queryIndex)
            append(preQuery)
            withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                val boldQuery =
                    title.substring(queryIndex, queryIndex + originalQuery.length)
                append(boldQuery)
            }
            val postQuery =
                title.substring(queryIndex + originalQuery.length, title.length)
            append(postQuery)
        } else {
            append(title)
        }
    } else {
        append(title)
    }
}
