package com.oblera.nmp.recommerce.search.semanticsearch.ui.state.relatedsearches

import androidx.annotation.StringRes
import com.oblera.nmp.recommerce.search.R

/**
 * How related searches show: a banner into semantic search, a row of image cards, or a list of
 * search terms.
 */
sealed interface RelatedSearchesViewState

data object RelatedSearchesBannerViewState : RelatedSearchesViewState

data class RelatedSearchWithImagesViewStateViewState(
    val id: String = "",
    val suggestions: List<RelatedSearchItemViewState>,
    val queryUsedForSuggestions: String = "",
    @StringRes val title: Int = R.string.recommerce_semantic_search_title,
    @StringRes val badgeLabel: Int = R.string.recommerce_semantic_search_badge_beta,
    @StringRes val subTitle: Int = R.string.branded_recommerce_semantic_search_banner_subtitle,
) : RelatedSearchesViewState

/**
 * The title asks the user to try a suggestion: without a query it tells that nothing was found,
 * with one that the query gave no results.
 */
data class RelatedSearchTextOnlyViewStateViewState(
    val id: String = "",
    val queryUsedForSuggestions: String = "",
    val suggestions: List<String>,
    val aiGenerated: Boolean = false,
    @StringRes val title: Int =
        if (queryUsedForSuggestions.isEmpty()) {
            R.string.semantic_search_not_found_header
        } else {
            R.string.search_results_no_results_header
        },
) : RelatedSearchesViewState

data class RelatedSearchItemViewState(
    val searchTerm: String,
    val searchResultImageUrls: List<String> = emptyList(),
)
