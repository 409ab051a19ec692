/*
 * Error state for a search with no results, defaulting to the empty-search graphic and no-results
 * title; only the description and filtersAvailable must be supplied.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui.state

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.oblera.nmp.recommerce.search.R

data class EmptyResultErrorViewState(
    @DrawableRes override val errorGraphic: Int = R.drawable.recommerce_empty_search_graphic,
    @StringRes override val titleRes: Int = R.string.recommerce_semantic_search_error_title_no_results,
    @StringRes override val descriptionRes: Int,
    val filtersAvailable: Boolean,
) : SemanticSearchErrorViewState
