package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.relatedsearches

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.relatedsearches.RelatedSearchesViewState

/**
 * Holds the semantic search entry point in the result list: the banner or the related searches
 * row. viewState tells which one is bound, for view tracking.
 */
class SemanticSearchEntryPointViewHolderCompose(
    val composeView: ComposeView,
) : RecyclerView.ViewHolder(composeView) {

    var viewState: RelatedSearchesViewState? = null
        private set

    fun bindViewHolder(viewState: RelatedSearchesViewState, content: @Composable () -> Unit) {
        this.viewState = viewState
        composeView.setContent { content() }
    }
}
