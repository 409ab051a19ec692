package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose

import android.content.Context
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import com.oblera.nmp.recommerce.search.semanticsearch.ui.closeSemanticSearch

// Navigation icon of the top bar; closes the semantic search when clicked.
internal class NavigationIconContent(private val context: Context) : @Composable() () -> Unit {
    @Composable
    override fun invoke() {
        // The context is kept from construction and only used when the button is clicked, to close
        // the semantic search.
        IconButton(onClick = { closeSemanticSearch(context) }) { SemanticSearchResultBackButton() }
    }
}
