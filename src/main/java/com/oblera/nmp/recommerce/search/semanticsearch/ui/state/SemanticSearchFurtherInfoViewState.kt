/*
 * Groups five string resource IDs for title, description and tip texts, so the state carries
 * resource references rather than strings.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui.state

import androidx.annotation.StringRes

data class SemanticSearchFurtherInfoViewState internal constructor(
    @StringRes val title: Int,
    @StringRes val description: Int,
    @StringRes val tipHeader: Int,
    @StringRes val tip: Int,
    @StringRes val tipSuggestion: Int,
)
